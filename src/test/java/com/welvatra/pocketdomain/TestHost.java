package com.welvatra.pocketdomain;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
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

    private static MinecraftServer boot() {
        ModLoader.loadMods(RUN_DIR);
        return new MinecraftServer(RUN_DIR.resolve("world"));
    }
}
