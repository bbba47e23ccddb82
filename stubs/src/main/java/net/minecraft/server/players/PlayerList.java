// Stand-in for Minecraft's PlayerList: the players online and the op (permission) list.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    /** getPlayer: the online player with this UUID, or null */
    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) return player;
        }
        return null;
    }

    /** getPlayerByName: the online player with this name (any case), or null */
    @Nullable
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    /** getPlayers: the players online, in login order */
    public List<ServerPlayer> m_11314_() { return players; }

    /** Host-internal: adds a player who logged in. */
    public void add(ServerPlayer player) { players.add(player); }

    /** Host-internal: removes a player who logged out. */
    public void remove(ServerPlayer player) { players.remove(player); }

    /** Host-internal: the op level of a player (0 when not an op). */
    public int getPermissionLevel(UUID id) { return ops.getOrDefault(id, 0); }

    /** Host-internal: makes a player an op at the level (0 removes them). */
    public void setPermissionLevel(UUID id, int level) {
        if (level <= 0) ops.remove(id);
        else ops.put(id, level);
    }
}
