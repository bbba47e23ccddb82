// Stand-in for Minecraft's MinecraftServer: the levels (overworld plus one per data/<ns>/dimension/*.json on
// the classpath), players, known profiles, commands and saved data of one world folder, ticked by the host.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private static final Pattern DIMENSION_FILE = Pattern.compile("data/([^/]+)/dimension/([^/]+)\\.json");

    /** Host-internal: every message sent to the server console, as text, in order. */
    public final List<String> consoleLog = new ArrayList<>();

    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache;
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.profileCache = new GameProfileCache(worldDir.resolve("usercache.json"));
        addLevel(Level.f_46428_, -64, 384);
        for (String id : dimensionIds()) {
            ResourceLocation name = new ResourceLocation(id);
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, name);
            JsonObject dimension = readJson("data/" + name.m_135827_() + "/dimension/" + name.m_135815_() + ".json");
            ResourceLocation type = new ResourceLocation(dimension.get("type").getAsString());
            JsonObject dimensionType = readJson("data/" + type.m_135827_() + "/dimension_type/" + type.m_135815_() + ".json");
            addLevel(key, dimensionType.get("min_y").getAsInt(), dimensionType.get("height").getAsInt());
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    private void addLevel(ResourceKey<Level> key, int minY, int height) {
        File dir = folderOf(key);
        ServerLevel level = new ServerLevel(this, key, minY, height, key.m_135782_().toString().hashCode(),
                new File(dir, "data"));
        File blocks = new File(dir, "blocks.dat");
        if (blocks.isFile()) {
            try {
                level.load(NbtIo.m_128937_(blocks));
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read " + blocks, e);
            }
        }
        levels.put(key, level);
    }

    /** The overworld lives in the world folder, other levels in dimensions/<namespace>/<path>. */
    private File folderOf(ResourceKey<Level> key) {
        if (key.equals(Level.f_46428_)) return worldDir.toFile();
        ResourceLocation name = key.m_135782_();
        return worldDir.resolve("dimensions").resolve(name.m_135827_()).resolve(name.m_135815_()).toFile();
    }

    private static JsonObject readJson(String resource) {
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + resource, e);
        }
    }

    /** The ids (namespace:name) of every data/<ns>/dimension/<name>.json in a classpath folder or jar. */
    private static Collection<String> dimensionIds() {
        TreeSet<String> ids = new TreeSet<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            for (URL root : Collections.list(roots)) {
                if ("file".equals(root.getProtocol())) {
                    Path data = Paths.get(root.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        files.forEach(file -> addDimension(ids, "data/" + data.relativize(file).toString()
                                .replace(File.separatorChar, '/')));
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    for (JarEntry entry : Collections.list(((JarURLConnection) root.openConnection()).getJarFile().entries())) {
                        addDimension(ids, entry.getName());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot list dimensions on the classpath", e);
        }
        return ids;
    }

    private static void addDimension(Collection<String> ids, String path) {
        Matcher matcher = DIMENSION_FILE.matcher(path);
        if (matcher.matches()) ids.add(matcher.group(1) + ":" + matcher.group(2));
    }

    /** getLevel: the level with this key, null when there is none */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getProfileCache: profiles of every player that ever joined */
    public GameProfileCache m_129927_() { return profileCache; }

    /** createCommandSourceStack: the server console as a command source (op level 4) */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, null, "Server", 4);
    }

    /** sendSystemMessage: prints to the server console (kept in consoleLog) */
    public void m_213846_(Component message) {
        consoleLog.add(message.getString());
    }

    /** Host-internal: runs a command (leading "/" optional); errors go to the source. */
    public int runCommand(CommandSourceStack source, String command) {
        return commands.performPrefixedCommand(source, command);
    }

    /**
     * Host-internal: logs a player in at the overworld spawn with a connection (the profile is remembered;
     * the same name gets the same UUID). The first player while the client has none becomes its local player.
     */
    public ServerPlayer login(String name) {
        ServerPlayer online = playerList.m_11255_(name);
        if (online != null) return online;
        GameProfile profile = profileCache.m_10996_(name).orElseGet(() -> new GameProfile(
                java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        profileCache.m_10991_(profile);
        ServerLevel overworld = m_129783_();
        ServerPlayer player = new ServerPlayer(this, overworld, profile);
        player.f_8906_ = new ServerGamePacketListenerImpl(player);
        BlockPos spawn = overworld.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D,
                overworld.m_220361_(), 0.0F);
        overworld.addEntity(player);
        playerList.add(player);
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null) client.f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Host-internal: logs a player out (the client loses its local player if it was this one). */
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.remove(player);
        player.m_9236_().removeEntity(player);
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == player) client.f_91074_ = null;
    }

    /**
     * Host-internal: one tick — ServerTickEvent START, each level's tick, PlayerTickEvent START and END per
     * player, ServerTickEvent END, then the client's tick.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        Minecraft.m_91087_().tick();
    }

    /** Host-internal: writes every level's blocks and saved data, and the known profiles, to the world folder. */
    public void saveAll() {
        for (Map.Entry<ResourceKey<Level>, ServerLevel> entry : levels.entrySet()) {
            File dir = folderOf(entry.getKey());
            dir.mkdirs();
            try {
                NbtIo.m_128944_(entry.getValue().save(), new File(dir, "blocks.dat"));
            } catch (IOException e) {
                throw new UncheckedIOException("cannot save " + entry.getKey(), e);
            }
            entry.getValue().m_8895_().save();
        }
        profileCache.save();
    }

    /** Host-internal: stops the server, saving everything. */
    public void stop() {
        saveAll();
    }
}
