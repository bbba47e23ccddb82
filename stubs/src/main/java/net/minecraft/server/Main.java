// Stand-in for Minecraft's dedicated server Main: boots a server on ./world with the mod loaded, logs in the
// players named on the command line (name or name:oplevel), then reads stdin lines — "<player> /<command>",
// "<player> augment <id>" (the player activates an augment, as its key does in the game), "/<command>" for the
// console, "tick <n>" — and prints what players are told, what the console logs and the
// screens the client opens. Saves and stops at the end of input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import com.welvatra.augmentprotocol.registry.AugmentRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private final MinecraftServer server;
    private final Map<ServerPlayer, Integer> toldShown = new HashMap<>();
    private int consoleShown;
    private String lastScreen = "";

    private Main(MinecraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        Path runDir = Paths.get("").toAbsolutePath();
        ModLoader.loadMods(runDir);
        MinecraftServer server = new MinecraftServer(runDir.resolve("world"));
        Main main = new Main(server);
        for (String arg : args) {
            String[] parts = arg.split(":", 2);
            ServerPlayer player = server.login(parts[0]);
            if (parts.length == 2) server.m_6846_().setPermissionLevel(player.m_20148_(), Integer.parseInt(parts[1]));
            System.out.println("* " + parts[0] + " joined");
        }
        main.report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            main.run(line);
            main.report();
        }
        server.stop();
        System.out.println("* saved and stopped");
    }

    private void run(String line) {
        if (line.startsWith("/")) {
            server.runCommand(server.m_129893_(), line);
        } else if (line.startsWith("tick ")) {
            int ticks = Integer.parseInt(line.substring(5).trim());
            for (int i = 0; i < ticks; i++) server.tickServer();
        } else {
            String[] parts = line.split(" ", 2);
            ServerPlayer player = server.m_6846_().m_11255_(parts[0]);
            if (player != null && parts.length == 2 && parts[1].startsWith("augment ")) {
                try {
                    System.out.println("[augment] " + AugmentRegistry.activate(player, new ResourceLocation(parts[1].substring(8).trim())));
                } catch (IllegalArgumentException e) {
                    System.out.println("? " + e.getMessage());
                }
                return;
            }
            if (player == null || parts.length < 2 || !parts[1].startsWith("/")) {
                System.out.println("? expected \"<player> /<command>\", \"<player> augment <id>\", \"/<command>\" or \"tick <n>\" (online: "
                        + server.m_6846_().m_11314_().stream().map(p -> p.m_36316_().getName())
                        .collect(Collectors.joining(", ")) + ")");
                return;
            }
            server.runCommand(player.m_20203_(), parts[1]);
        }
    }

    /** Prints what is new: players' messages, console lines, and the client's screen when it changed. */
    private void report() {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            int shown = toldShown.getOrDefault(player, 0);
            for (int i = shown; i < player.told.size(); i++) {
                System.out.println("[" + player.m_36316_().getName() + "] " + player.told.get(i));
            }
            toldShown.put(player, player.told.size());
        }
        for (; consoleShown < server.consoleLog.size(); consoleShown++) {
            System.out.println("[console] " + server.consoleLog.get(consoleShown));
        }
        Screen screen = Minecraft.m_91087_().f_91080_;
        String now = screen == null ? "" : screen.getTitle().getString() + " | " + screen.widgets().stream()
                .map(b -> "[" + b.getMessage().getString() + (b.f_93623_ ? "" : " (off)") + "]")
                .collect(Collectors.joining(" "));
        if (!now.equals(lastScreen)) {
            System.out.println(screen == null ? "[screen] closed" : "[screen] " + now);
            lastScreen = now;
        }
    }
}
