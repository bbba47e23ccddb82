// Stand-in for Augment Protocol's ModCapabilities: the player augmentation capability, present on every
// player. Its data is kept per player UUID, so it follows the player across logins while the JVM runs.
package com.welvatra.augmentprotocol.capability;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

public final class ModCapabilities {
    private static final Map<UUID, IPlayerAugmentation> BY_PLAYER = new HashMap<>();

    public static final Capability<IPlayerAugmentation> PLAYER_AUGMENTATION = new Capability<>();

    static {
        PLAYER_AUGMENTATION.setFactory(holder -> holder instanceof Player player
                ? BY_PLAYER.computeIfAbsent(player.m_20148_(), id -> new PlayerAugmentation()) : null);
    }

    private ModCapabilities() {
    }
}
