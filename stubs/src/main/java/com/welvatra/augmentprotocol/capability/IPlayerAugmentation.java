// Stand-in for Augment Protocol's IPlayerAugmentation: a player's augment data; here the game time at which
// each augment's cooldown ends.
package com.welvatra.augmentprotocol.capability;

import net.minecraft.resources.ResourceLocation;

public interface IPlayerAugmentation {
    /** Game time the cooldown of augment id ends at (0 when none ran). */
    long cooldownEnd(ResourceLocation id);

    void setCooldownEnd(ResourceLocation id, long gameTime);
}
