// Stand-in for Augment Protocol's CooldownManager: per player and augment id, in game ticks of the server's
// overworld clock (the one every level shares).
package com.welvatra.augmentprotocol;

import com.welvatra.augmentprotocol.capability.IPlayerAugmentation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class CooldownManager {
    /** True while augment id's cooldown runs for this player. */
    public boolean isOnCooldown(ServerPlayer player, IPlayerAugmentation augmentation, ResourceLocation id) {
        return now(player) < augmentation.cooldownEnd(id);
    }

    /** Starts (or restarts) augment id's cooldown for ticks game ticks. */
    public void startCooldown(ServerPlayer player, IPlayerAugmentation augmentation, ResourceLocation id, int ticks) {
        augmentation.setCooldownEnd(id, now(player) + ticks);
    }

    private static long now(ServerPlayer player) {
        return player.f_8924_.m_129783_().m_46467_();
    }
}
