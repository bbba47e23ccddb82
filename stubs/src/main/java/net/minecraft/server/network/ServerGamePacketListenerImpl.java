// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; keeps what was sent down it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** A position-and-rotation update sent to the client by teleport. */
    public record Teleport(double x, double y, double z, float yaw, float pitch) {
    }

    private final ServerPlayer player;
    /** Host-internal: everything that reached this connection (packets, mod messages, teleports), in order. */
    public final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** teleport: moves the player and tells the client its new position and rotation */
    public void m_9774_(double x, double y, double z, float yaw, float pitch) {
        player.m_7678_(x, y, z, yaw, pitch);
        sent.add(new Teleport(x, y, z, yaw, pitch));
    }
}
