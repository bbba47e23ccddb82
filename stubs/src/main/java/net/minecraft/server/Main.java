// Stand-in for Minecraft's dedicated server Main: boots a server on ./world with the mod loaded, logs in the
// players named on the command line (name or name:oplevel), then reads stdin lines — a player's command,
// augment key, held item, use, sneak, game mode, hurt, break and teleport; the console's commands, ticks,
// logins and logouts; the client's local player, screen clicks, the open screen's text and the creative tab;
// a look at a block, a natural spawn and an explosion (see USAGE) — and prints what players are told, the
// menus they open, what the console logs and the screens the client opens. Saves and stops at the end of input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import com.welvatra.augmentprotocol.registry.AugmentRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Drives a scripted session instead of a networked dedicated server: main logs in the argument
 * players, then hands each stdin line to run. run gets an action from parse, player or click.
 * Every check (known, online, pos, level, number parsing) throws IllegalArgumentException or
 * IndexOutOfBoundsException inside parse, before the returned action runs, and such a line only
 * prints the usage. After each line, report prints just what is new, using per-player counts of
 * messages told, each player's last menu, the console index and the last screen summary. When
 * input ends, stop saves the world.
 */
public final class Main {
    private static final String USAGE = "\"<player> /<command>\", \"<player> augment <id>\", "
            + "\"<player> hold <item> [count] [name]\", \"<player> use [<x> <y> <z>]\", \"<player> sneak on|off\", "
            + "\"<player> mode survival|creative|spectator\", \"<player> hurt <amount>\", \"<player> break <x> <y> <z>\", "
            + "\"<player> tp <x> <y> <z> [level]\", \"/<command>\", \"tick <n>\", \"login|logout|local <player>\", "
            + "\"block <x> <y> <z> [level]\", \"spawn <entity> <x> <y> <z> [level]\", \"explode <x> <y> <z> <radius> [level]\", "
            + "\"click <label> [<player>]\", \"click <row> <col>\", \"screen\" or \"tab\" (level: overworld or pocket)";
    private static final ResourceKey<Level> POCKET = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("fok_pocket_domain", "pocket"));
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    private final MinecraftServer server;
    private final Minecraft client = Minecraft.m_91087_();
    private final Map<ServerPlayer, Integer> toldShown = new HashMap<>();
    private final Map<ServerPlayer, AbstractContainerMenu> menuShown = new HashMap<>();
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

    /** Runs the line once it has been read whole; a wrong line prints the usage and changes nothing. */
    private void run(String line) {
        Runnable action;
        try {
            action = parse(line, line.split(" +"));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            action = null;
        }
        if (action == null) {
            System.out.println("? expected " + USAGE + " (online: " + server.m_6846_().m_11314_().stream()
                    .map(p -> p.m_36316_().getName()).collect(Collectors.joining(", ")) + ")");
        } else {
            action.run();
        }
    }

    private Runnable parse(String line, String[] w) {
        if (line.startsWith("/")) return () -> server.runCommand(server.m_129893_(), line);
        switch (w[0]) {
            case "tick": {
                int ticks = Integer.parseInt(w[1]);
                return w.length != 2 ? null : () -> { for (int i = 0; i < ticks; i++) server.tickServer(); };
            }
            case "login":
                return w.length != 2 ? null : () -> { server.login(w[1]); System.out.println("* " + w[1] + " joined"); };
            case "logout": {
                ServerPlayer player = online(w[1]);
                return w.length != 2 ? null : () -> { server.logout(player); System.out.println("* " + w[1] + " left"); };
            }
            case "local": {
                ServerPlayer player = online(w[1]);
                return w.length != 2 ? null : () -> client.f_91074_ = player;
            }
            case "block": {
                ServerLevel level = level(w, 4, server.m_129783_());
                BlockPos pos = pos(w, 1);
                return () -> System.out.println("[block] " + level.m_8055_(pos));
            }
            case "spawn": {
                EntityType<?> type = known(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(w[1])));
                ServerLevel level = level(w, 5, server.m_129783_());
                BlockPos pos = pos(w, 2);
                return () -> System.out.println("[spawn] " + (type.m_262496_(level, pos, MobSpawnType.NATURAL) == null
                        ? "refused" : w[1] + " at " + w[2] + ", " + w[3] + ", " + w[4]));
            }
            case "explode": {
                ServerLevel level = level(w, 5, server.m_129783_());
                BlockPos pos = pos(w, 1);
                float radius = Float.parseFloat(w[4]);
                return () -> level.m_254849_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        radius, Level.ExplosionInteraction.BLOCK);
            }
            case "click":
                return click(known(client.f_91080_), line.substring(6).trim(), w);
            case "screen":
                return w.length != 1 || client.f_91080_ == null ? null : this::printScreen;
            case "tab": {
                CreativeModeTab tab = ForgeRegistries.byKey(Registries.f_279569_)
                        .getValue(new ResourceLocation("fok_pocket_domain", "main"));
                return w.length != 1 ? null : () -> tab.getDisplayItems().forEach(stack -> System.out.println("[tab] "
                        + stack.getTooltipLines(null, TooltipFlag.NORMAL).stream().map(c -> c.getString())
                        .collect(Collectors.joining(" | "))));
            }
            default:
                return player(online(w[0]), line.substring(w[0].length()).trim(), w);
        }
    }

    private Runnable player(ServerPlayer player, String rest, String[] w) {
        if (rest.startsWith("/")) return () -> server.runCommand(player.m_20203_(), rest);
        switch (w[1]) {
            case "augment":
                return w.length != 3 ? null : () -> {
                    try {
                        System.out.println("[augment] " + AugmentRegistry.activate(player, new ResourceLocation(w[2])));
                    } catch (IllegalArgumentException e) {
                        System.out.println("? " + e.getMessage());
                    }
                };
            case "hold": {
                Item item = known(ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[2])));
                int count = w.length > 3 ? Integer.parseInt(w[3]) : 1;
                String name = w.length > 4 ? String.join(" ", Arrays.asList(w).subList(4, w.length)) : null;
                return () -> {
                    ItemStack stack = new ItemStack(item, count);
                    if (name != null) stack.setHoverName(name);
                    player.setItemInHand(HAND, stack);
                };
            }
            case "use": {
                if (w.length == 2) return () -> System.out.println("[use] in hand: " + player.useItem(HAND).getObject());
                BlockPos pos = pos(w, 2);
                return w.length != 5 ? null : () -> System.out.println("[use] "
                        + player.useItemOn(HAND, new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false)));
            }
            case "sneak":
                return w.length != 3 || !w[2].matches("on|off") ? null : () -> player.setShiftKeyDown(w[2].equals("on"));
            case "mode":
                return w.length != 3 || !w[2].matches("survival|creative|spectator") ? null : () -> {
                    player.setCreative(w[2].equals("creative"));
                    player.setSpectator(w[2].equals("spectator"));
                };
            case "hurt": {
                float amount = Float.parseFloat(w[2]);
                return w.length != 3 ? null : () -> player.hurt(amount);
            }
            case "break": {
                BlockPos pos = pos(w, 2);
                return w.length != 5 ? null : () -> { if (!player.breakBlock(pos)) System.out.println("[break] refused"); };
            }
            case "tp": {
                ServerLevel level = level(w, 5, player.m_284548_());
                BlockPos pos = pos(w, 2);
                return () -> player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                        player.m_146908_(), player.m_146909_());
            }
            default:
                return null;
        }
    }

    /** Clicks a cell of the hack grid, a button by its label, or the button on a player's row when it has that label. */
    private Runnable click(Screen screen, String label, String[] w) {
        if (label.matches("\\d+ \\d+")) {
            // The grid's cells are the 18x18 boxes, drawn row by row.
            List<GuiGraphics.Drawn> cells = client.render(0f).drawn.stream()
                    .filter(d -> d.text() == null && d.x2() - d.x1() == 18 && d.y2() - d.y1() == 18).toList();
            int size = (int) Math.sqrt(cells.size());
            int row = Integer.parseInt(w[1]);
            int col = Integer.parseInt(w[2]);
            if (row >= size || col >= size) return null;
            GuiGraphics.Drawn cell = cells.get(row * size + col);
            return () -> clicked(client.click(cell.x1() + 9, cell.y1() + 9));
        }
        if (screen.button(label) != null) return () -> clicked(client.pressButton(label));
        String name = w[w.length - 1];
        String buttonLabel = label.substring(0, label.length() - name.length()).trim();
        GuiGraphics.Drawn text = known(client.render(0f).drawn.stream().filter(d -> name.equals(d.text()))
                .findFirst().orElse(null));
        Button button = known(screen.widgets().stream().filter(b -> b.getX() > text.x1() && b.getY() <= text.y1()
                && text.y1() < b.getY() + b.getHeight()).min(java.util.Comparator.comparingInt(Button::getX))
                .filter(b -> b.getMessage().getString().equals(buttonLabel)).orElse(null));
        return () -> clicked(client.click(button.getX() + 1, button.getY() + 1));
    }

    private static void clicked(boolean taken) {
        if (!taken) System.out.println("[click] refused");
    }

    /** Prints every text the open screen draws; texts drawn one after another on one line share a line. */
    private void printScreen() {
        StringBuilder out = new StringBuilder();
        int y = Integer.MIN_VALUE;
        for (GuiGraphics.Drawn d : client.render(0f).drawn) {
            if (d.text() == null || d.text().isEmpty()) continue;
            out.append(d.y1() == y ? "  " : "\n  | ").append(d.text());
            y = d.y1();
        }
        System.out.println("[screen]" + out);
    }

    private static <T> T known(T value) {
        if (value == null) throw new IllegalArgumentException();
        return value;
    }

    /** The online player of that name; a wrong line otherwise. */
    private ServerPlayer online(String name) {
        return known(server.m_6846_().m_11255_(name));
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /** The level named at w[index] (overworld or pocket), the default when the line ends before it. */
    private ServerLevel level(String[] w, int index, ServerLevel otherwise) {
        if (w.length > index + 1) throw new IllegalArgumentException();
        if (w.length == index) return otherwise;
        return known(switch (w[index]) {
            case "overworld" -> server.m_129783_();
            case "pocket" -> server.m_129880_(POCKET);
            default -> null;
        });
    }

    /** Prints what is new: players' messages and menus, console lines, and the client's screen when it changed. */
    private void report() {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            int shown = toldShown.getOrDefault(player, 0);
            for (int i = shown; i < player.told.size(); i++) {
                System.out.println("[" + player.m_36316_().getName() + "] " + player.told.get(i));
            }
            toldShown.put(player, player.told.size());
            AbstractContainerMenu menu = player.f_36096_;
            if (menu != null && menuShown.put(player, menu) != menu) {
                System.out.println("[" + player.m_36316_().getName() + "] [menu] "
                        + (menu instanceof ChestMenu chest && chest.getContainer() instanceof MenuProvider named
                        ? named.m_5446_().getString() + ", " + chest.getRowCount() + " rows" : menu));
            }
        }
        for (; consoleShown < server.consoleLog.size(); consoleShown++) {
            System.out.println("[console] " + server.consoleLog.get(consoleShown));
        }
        Screen screen = client.f_91080_;
        String now = screen == null ? "" : screen.getTitle().getString() + " | " + screen.widgets().stream()
                .map(b -> "[" + b.getMessage().getString() + (b.f_93623_ ? "" : " (off)") + "]")
                .collect(Collectors.joining(" "));
        if (!now.equals(lastScreen)) {
            System.out.println(screen == null ? "[screen] closed" : "[screen] " + now);
            lastScreen = now;
        }
    }
}
