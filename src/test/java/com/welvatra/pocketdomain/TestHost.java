package com.welvatra.pocketdomain;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

/** Boots the stand-in server with the mod once per JVM, as the start does. */
final class TestHost {

    static final Path RUN_DIR = tempDir();
    static final MinecraftServer SERVER = boot();

    private TestHost() {
    }

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("pocket-domain-run");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The player of that name, logged in first when offline. */
    static ServerPlayer online(String name) {
        ServerPlayer player = SERVER.m_6846_().m_11255_(name);
        return player != null ? player : SERVER.login(name);
    }

    /** The player of that name, made the client's local player. */
    static ServerPlayer local(String name) {
        ServerPlayer player = online(name);
        Minecraft.m_91087_().f_91074_ = player;
        return player;
    }

    /** Runs the server (and client) for that many ticks. */
    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tickServer();
        }
    }

    /** Runs a command as the player typed it; returns what the player was told meanwhile, one line each. */
    static String run(ServerPlayer player, String command) {
        int before = player.told.size();
        SERVER.runCommand(player.m_20203_(), command);
        return toldSince(player, before);
    }

    /** What the player was told from message number {@code from} on, one line each. */
    static String toldSince(ServerPlayer player, int from) {
        StringBuilder out = new StringBuilder();
        for (ServerPlayer.Told told : player.told.subList(from, player.told.size())) {
            out.append(told.message().getString()).append('\n');
        }
        return out.toString();
    }

    private static MinecraftServer boot() {
        ModLoader.loadMods(RUN_DIR);
        return new MinecraftServer(RUN_DIR.resolve("world"));
    }
}
