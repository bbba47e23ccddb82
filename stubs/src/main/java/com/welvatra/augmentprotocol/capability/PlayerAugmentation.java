// Stand-in for Augment Protocol's player augment data implementation: cooldown ends by augment id.
package com.welvatra.augmentprotocol.capability;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

final class PlayerAugmentation implements IPlayerAugmentation {
    private final Map<ResourceLocation, Long> cooldownEnds = new HashMap<>();

    @Override
    public long cooldownEnd(ResourceLocation id) {
        return cooldownEnds.getOrDefault(id, 0L);
    }

    @Override
    public void setCooldownEnd(ResourceLocation id, long gameTime) {
        cooldownEnds.put(id, gameTime);
    }
}
