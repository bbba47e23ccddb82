/*
 * Defines an active augment that takes the player out of a pocket or starts the choice to enter
 * the player's own domain. It also has a static helper that enters that domain under the same
 * cooldown. activate replaces the base activation path, so canActivate and applyEffect play no
 * part in it. It refuses during an active transit, leaves a pocket without a cooldown check, and
 * otherwise checks the cooldown before handing off to DomainChoices.chooseOwn. In this file the
 * cooldown is started only by enterOwnWithCooldown, through the callback it passes to
 * PocketDomains.enterOwn.
 */
package com.welvatra.pocketdomain.augment;

import com.welvatra.augmentprotocol.ActiveAugmentServices;
import com.welvatra.augmentprotocol.CooldownManager;
import com.welvatra.augmentprotocol.api.ActivationResult;
import com.welvatra.augmentprotocol.api.AugmentCategory;
import com.welvatra.augmentprotocol.api.AugmentType;
import com.welvatra.augmentprotocol.api.BaseActiveAugment;
import com.welvatra.augmentprotocol.capability.IPlayerAugmentation;
import com.welvatra.augmentprotocol.capability.ModCapabilities;
import com.welvatra.augmentprotocol.registry.AugmentDefinition;
import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.domain.DomainChoices;
import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.domain.PocketDomains;
import com.welvatra.pocketdomain.domain.TransitChannel;

import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Pocket Domain augment. Activating it inside a pocket leaves the pocket; activating it elsewhere
 * opens the choice of entering the player's own domain.
 */
public class PocketDomainAugment extends BaseActiveAugment {
    /**
     * Shared by DEFINITION and by the static enterOwnWithCooldown, which has no instance and so
     * cannot call id() for the cooldown key.
     */
    public static final ResourceLocation ID =
            new ResourceLocation("fok_pocket_domain", "pocket_domain");

    /** Build score: leans toward the support role. */
    public static final AugmentDefinition DEFINITION = new AugmentDefinition(ID, AugmentType.ACTIVE,
            AugmentCategory.UTILITY, 1, Map.of("buildRoles", Map.of("support", 2.0)));

    public PocketDomainAugment(AugmentDefinition definition) {
        super(definition);
    }

    /**
     * Returns true unconditionally; all gating happens in the overridden activate.
     */
    @Override
    protected boolean canActivate(ServerPlayer player, IPlayerAugmentation augmentation,
                                  int slotIndex, int powerTier) {
        return true;
    }

    @Override
    protected void applyEffect(ServerPlayer player, IPlayerAugmentation augmentation,
                               int slotIndex, int powerTier) {
        // Never reached: activate() is overridden wholesale below.
    }

    /**
     * Ignores powerTier, so every tier gets the same configured cooldown.
     */
    @Override
    public int cooldownTicks(int powerTier) {
        return PocketDomainConfig.cooldownTicks();
    }

    @Override
    public ActivationResult activate(ServerPlayer player, IPlayerAugmentation augmentation, int slotIndex) {
        // An active transit blocks both leaving and entering.
        if (TransitChannel.isActive(player)) return ActivationResult.CONDITIONS_NOT_MET;
        // Leaving a pocket skips the cooldown check entirely, and the result depends only on
        // whether leave reports success.
        if (PocketDomains.isPocket(player.m_9236_())) {
            return PocketDomains.leave(player) ? ActivationResult.SUCCESS : ActivationResult.CONDITIONS_NOT_MET;
        }
        // The cooldown itself is only started once a pocket actually opens.
        if (ActiveAugmentServices.cooldownManager().isOnCooldown(player, augmentation, id())) {
            // Shows the grey cooldown message to the player before reporting ON_COOLDOWN.
            player.m_5661_(Component.m_237115_("message.fok_pocket_domain.cooldown")
                    .m_130940_(ChatFormatting.GRAY), true);
            return ActivationResult.ON_COOLDOWN;
        }
        // SUCCESS here only means the choice was started by chooseOwn; it does not touch the
        // cooldown.
        return DomainChoices.chooseOwn(player, DomainChoices.Source.AUGMENT)
                ? ActivationResult.SUCCESS : ActivationResult.CONDITIONS_NOT_MET;
    }

    /**
     * Enters the player's own domain, respecting the augment cooldown. The cooldown is started
     * only after the domain was actually entered.
     */
    public static boolean enterOwnWithCooldown(ServerPlayer player, DomainTier tier) {
        // The capability is looked up per call because this method is static and receives no
        // augmentation argument.
        Optional<IPlayerAugmentation> augmentation = player.getCapability(ModCapabilities.PLAYER_AUGMENTATION).resolve();
        if (augmentation.isEmpty()) return PocketDomains.enterOwn(player, tier, null); // no augment data: no cooldown
        CooldownManager cooldowns = ActiveAugmentServices.cooldownManager();
        // Keyed by the static ID so it matches the key checked by activate for the same augment.
        if (cooldowns.isOnCooldown(player, augmentation.get(), ID)) {
            player.m_5661_(Component.m_237115_("message.fok_pocket_domain.cooldown")
                    .m_130940_(ChatFormatting.GRAY), true);
            return false;
        }
        // Read before entering, so the callback uses the value in force at call time.
        int cooldown = PocketDomainConfig.cooldownTicks();
        return PocketDomains.enterOwn(player, tier, () -> {
            // A configured value of 0 or less means no cooldown is started, e.g. a config of 0
            // lets the player re-enter immediately.
            if (cooldown > 0) cooldowns.startCooldown(player, augmentation.get(), ID, cooldown);
        });
    }
}
