package com.welvatra.pocketdomain.domain;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * The raw "move this player right now" action, shared by the transit channel
 * (arrivals), resets and the rescue trigger. No fade, no sound — just the
 * mechanics of relocating a {@link ServerPlayer}, same-dimension or cross-dimension.
 */
public final class Teleports {

    /**
     * Static-only holder; never instantiated.
     */
    private Teleports() {}

    /** Relocates {@code player} to {@code destination}; false if its level is not loaded. */
    public static boolean perform(ServerPlayer player, Destination destination) {
        ServerLevel target = player.f_8924_.m_129880_(destination.dimension());
        if (target == null) {
            return false;
        }

        Vec3 pos = destination.position();
        player.f_19789_ = 0.0F;
        // With no connection, only a same-level move is made. Cross-dimension does nothing, yet
        // true is still returned.
        if (player.f_8906_ == null) {
            // No connection attached — best-effort direct move.
            if (target == player.m_284548_()) {
                player.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, destination.yaw(), destination.pitch());
            }
            return true;
        }
        // On the same level the server-side position and rotation are set, and then the connection
        // sends the same values to the client.
        if (target == player.m_284548_()) {
            player.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            player.m_146922_(destination.yaw());
            player.m_146926_(destination.pitch());
            player.f_8906_.m_9774_(pos.f_82479_, pos.f_82480_, pos.f_82481_, destination.yaw(), destination.pitch());
        } else {
            player.m_8999_(target, pos.f_82479_, pos.f_82480_, pos.f_82481_, destination.yaw(), destination.pitch());
        }
        // Arrive still — do not carry the fall or momentum along.
        player.f_19789_ = 0.0F;
        player.m_20256_(Vec3.f_82478_);
        return true;
    }
}
