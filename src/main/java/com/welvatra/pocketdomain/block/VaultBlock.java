/*
 * Runs a claimable storage block whose access is decided per player. Placement records the placing
 * player as owner and copies a custom item name onto the block entity. Each use passes through
 * access, which claims an unowned vault for the user, opens it for the owner or a player
 * PortalHacks has granted access, tries to start a vault hack for anyone else, or else shows a
 * locked message. Only players who may not open it are slowed: a claimed vault cannot be mined by
 * anyone but its owner, and removing it spills its contents.
 */
package com.welvatra.pocketdomain.block;

import com.welvatra.pocketdomain.domain.PortalHacks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A protected Vault: a container that only its owner, or someone who hacked it,
 * may open.
 */
public class VaultBlock extends BaseEntityBlock {
    /**
     * The result of access; only OPEN leads the caller to show the container.
     */
    public enum Access {
        /** Yours, unclaimed, or hacked: open it. */
        OPEN,
        /** Someone else's: a hack was started. */
        HACK,
        /** Someone else's and no hack could be started. */
        DENIED
    }

    public VaultBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new VaultBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (!level.f_46443_ && placer instanceof Player player
                && level.m_7702_(pos) instanceof VaultBlockEntity vault) {
            // The placer becomes owner straight away, so the claim-on-first-use path in access
            // applies only to vaults that got no owner here.
            vault.setOwner(player.m_20148_(), player.m_36316_().getName());
        }
        // A custom item name carries over to the placed vault.
        if (stack.m_41788_() && level.m_7702_(pos) instanceof VaultBlockEntity vault) {
            // This runs apart from the owner check, so a custom name is copied onto the vault even
            // when it was not placed by a player.
            vault.m_58638_(stack.m_41786_());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof VaultBlockEntity vault) {
            // HACK and DENIED both leave the menu closed; the click is still consumed so nothing
            // else handles it.
            if (access(sp, vault) == Access.OPEN) {
                sp.m_5893_(vault);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /**
     * Decides whether the player may open the vault, claiming it if unowned and
     * starting a hack for strangers.
     */
    public static Access access(ServerPlayer player, VaultBlockEntity vault) {
        // An unowned vault is claimed and opened in a single step, so whoever first uses it gains
        // ownership.
        if (vault.owner().isEmpty()) {
            // First to touch it owns it.
            vault.setOwner(player.m_20148_(), player.m_36316_().getName());
            return Access.OPEN;
        }
        // Hack access is looked up by the player's UUID together with this vault's position, so a
        // successful hack applies to this vault only.
        if (vault.owner().get().equals(player.m_20148_())
                || PortalHacks.hasVaultAccess(player.m_20148_(), vault.m_58899_())) {
            return Access.OPEN;
        }
        // Denial happens only when no hack could be started; then the player sees who owns it.
        if (PortalHacks.beginVault(player, vault)) {
            return Access.HACK;
        }
        player.m_5661_(Component.m_237110_("message.fok_pocket_domain.vault.locked",
                vault.ownerName()).m_130940_(ChatFormatting.RED), true);
        return Access.DENIED;
    }

    /** Spills the contents when the vault is removed. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Contents drop only when the block becomes a different block, so a state change on the
        // same vault keeps its items; neighbours are then told that the output from this position
        // changed.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof VaultBlockEntity vault) {
            Containers.m_19002_(level, pos, vault);
            level.m_46717_(pos, this);
        }
        // The parent runs after the spill, while the block entity still exists to read from.
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Only the owner can break a claimed vault.
        if (level.m_7702_(pos) instanceof VaultBlockEntity vault
                && vault.owner().map(o -> !o.equals(player.m_20148_())).orElse(false)) {
            // A break speed of zero stops anyone other than the owner from mining a claimed vault;
            // an unclaimed one breaks at normal speed for everyone.
            return 0.0F;
        }
        return super.m_5880_(state, player, level, pos);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Two translated tooltip lines, grey and then dark aqua.
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.vault.line1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.vault.line2").m_130940_(ChatFormatting.DARK_AQUA));
    }
}
