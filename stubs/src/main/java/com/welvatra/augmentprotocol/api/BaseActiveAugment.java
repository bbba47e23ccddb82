// Stand-in for Augment Protocol's BaseActiveAugment: an activatable augment with the plain activation flow
// (cooldown check, canActivate, applyEffect, start the cooldown).
package com.welvatra.augmentprotocol.api;

import com.welvatra.augmentprotocol.ActiveAugmentServices;
import com.welvatra.augmentprotocol.CooldownManager;
import com.welvatra.augmentprotocol.capability.IPlayerAugmentation;
import com.welvatra.augmentprotocol.registry.AugmentDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public abstract class BaseActiveAugment {
    private final AugmentDefinition definition;

    protected BaseActiveAugment(AugmentDefinition definition) {
        this.definition = definition;
    }

    /** The augment's id, from its definition. */
    public ResourceLocation id() {
        return definition.id();
    }

    /** Whether the effect may run now. */
    protected abstract boolean canActivate(ServerPlayer player, IPlayerAugmentation augmentation, int slotIndex, int powerTier);

    /** The augment's effect. */
    protected abstract void applyEffect(ServerPlayer player, IPlayerAugmentation augmentation, int slotIndex, int powerTier);

    /** Cooldown after a successful activation, in game ticks. */
    public abstract int cooldownTicks(int powerTier);

    /** Activates the augment installed in slotIndex at the definition's power tier. */
    public ActivationResult activate(ServerPlayer player, IPlayerAugmentation augmentation, int slotIndex) {
        int powerTier = definition.tier();
        CooldownManager cooldowns = ActiveAugmentServices.cooldownManager();
        if (cooldowns.isOnCooldown(player, augmentation, id())) return ActivationResult.ON_COOLDOWN;
        if (!canActivate(player, augmentation, slotIndex, powerTier)) return ActivationResult.CONDITIONS_NOT_MET;
        applyEffect(player, augmentation, slotIndex, powerTier);
        int cooldown = cooldownTicks(powerTier);
        if (cooldown > 0) cooldowns.startCooldown(player, augmentation, id(), cooldown);
        return ActivationResult.SUCCESS;
    }
}
