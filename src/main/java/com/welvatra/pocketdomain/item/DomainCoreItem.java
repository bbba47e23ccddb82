/*
 * Unlocks one DomainTier for the player who uses this core, through PocketDomains.canUnlock and
 * PocketDomains.unlock. The use handler drops the f_46443_ side and non-ServerPlayer users, then
 * calls attune. attune answers ALREADY and NEEDS_PREVIOUS with a message sent with the flag true.
 * Any other result unlocks the tier, shrinks the stack, plays a sound and sends two messages with
 * the flag false. The tooltip builds its first key from the item's description id and names the
 * previous tier when there is one.
 */
package com.welvatra.pocketdomain.item;

import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.domain.PocketDomains;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The attunement core — one per tier, consumed on use. Right-clicking it unlocks
 * its tier for the holder, provided the previous tier is already unlocked.
 */
public class DomainCoreItem extends Item {

    /**
     * Fixed at construction; attune checks and unlocks only this tier, and the tooltip names it.
     */
    private final DomainTier tier;

    public DomainCoreItem(DomainTier tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public DomainTier tier() {
        return tier;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.m_21120_(hand);
        // On the f_46443_ side, or for a Player that is not a ServerPlayer, nothing is attuned and
        // the stack comes back unchanged. The result kind follows the f_46443_ value.
        if (level.f_46443_ || !(user instanceof ServerPlayer player)) {
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // A successful unlock maps to m_19096_ and a refused one to m_19100_, so the result tells
        // whether the core was used.
        return attune(player, stack)
                ? InteractionResultHolder.m_19096_(stack)
                : InteractionResultHolder.m_19100_(stack);
    }

    /** Runs the attunement for a player holding this core. True if the tier was unlocked. */
    public boolean attune(ServerPlayer player, ItemStack stack) {
        // Any canUnlock result besides ALREADY and NEEDS_PREVIOUS reaches the default branch and
        // unlocks the tier.
        switch (PocketDomains.canUnlock(player.f_8924_, player.m_20148_(), tier)) {
            case ALREADY -> player.m_5661_(
                    Component.m_237110_("message.fok_pocket_domain.core.already", tier.displayName())
                            .m_130940_(ChatFormatting.GRAY), true);
            case NEEDS_PREVIOUS -> {
                // When previous() is empty, the message names TINY instead.
                DomainTier prev = tier.previous().orElse(DomainTier.TINY);
                player.m_5661_(
                        Component.m_237110_("message.fok_pocket_domain.core.needs_previous", prev.displayName())
                                .m_130940_(ChatFormatting.RED), true);
            }
            default -> {
                // Records the unlock under the player's uuid, passing the profile name as well.
                // The stack then shrinks by one unless f_35937_ is set, the same rule
                // BreachChargeItem uses.
                PocketDomains.unlock(player.f_8924_, player.m_20148_(), player.m_36316_().getName(), tier);
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                // Played with a null player argument at the player's position, volume 0.8, pitch
                // 1.2.
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11736_, SoundSource.PLAYERS, 0.8F, 1.2F);
                player.m_5661_(
                        Component.m_237110_("message.fok_pocket_domain.unlocked", tier.displayName())
                                .m_130940_(ChatFormatting.AQUA), false);
                player.m_5661_(
                        Component.m_237110_("message.fok_pocket_domain.core.how_to_enter",
                                        tier.displayName())
                                .m_130940_(ChatFormatting.GRAY), false);
                // Only this branch returns true; both message branches leave the switch and return
                // false without touching the stack.
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                                TooltipFlag flag) {
        // The key is the description id with a leading "item." swapped for "tooltip.", so
        // "item.a.b" becomes "tooltip.a.b". An id without that prefix is used as it is.
        tooltip.add(Component.m_237115_(m_5524_().replaceFirst("^item\\.", "tooltip."))
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.fok_pocket_domain.core.use", tier.displayName())
                .m_130940_(ChatFormatting.DARK_AQUA));
        // This third line appears only when the tier has a previous tier.
        tier.previous().ifPresent(prev -> tooltip.add(
                Component.m_237110_("tooltip.fok_pocket_domain.core.after", prev.displayName())
                        .m_130940_(ChatFormatting.DARK_GRAY)));
    }
}
