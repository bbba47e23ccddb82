/*
 * A gate block with a fixed two-part shape that, when used in a pocket, calls PocketDomains.leave,
 * and outside a pocket only shows a hint. It also occasionally spawns a rising particle above
 * itself and has a one-line tooltip.
 */
package com.welvatra.pocketdomain.block;

import com.welvatra.pocketdomain.domain.PocketDomains;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The domain gate: using it inside a pocket leaves the pocket; elsewhere it only shows a hint.
 */
public class DomainGateBlock extends Block {
    /** Full-height shape: y 0-2 base plate (12px wide), y 2-16 post (6px wide). */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            Block.m_49796_(2, 0, 2, 14, 2, 14),
            Block.m_49796_(5, 2, 5, 11, 16, 11));

    /**
     * Adds no default state and no block properties of its own.
     */
    public DomainGateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returns the same combined SHAPE for every state and position.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // When f_46443_ is set, it returns SUCCESS at once, so the pocket check and leave run only
        // in the other case.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Any player that is not a ServerPlayer gets PASS and nothing happens.
        if (player instanceof ServerPlayer serverPlayer) {
            // Outside a pocket the gate never moves anyone; it only sends the grey hint.
            if (!PocketDomains.isPocket(level)) {
                serverPlayer.m_5661_(Component.m_237115_("message.fok_pocket_domain.gate.elsewhere")
                        .m_130940_(ChatFormatting.GRAY), true);
                return InteractionResult.CONSUME;
            }
            // The boolean from leave is ignored, so the result is CONSUME whether or not leaving
            // worked.
            PocketDomains.leave(serverPlayer);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A particle is spawned only when m_188503_(3) returns 0.
        if (random.m_188503_(3) == 0) {
            // The particle sits at the top centre of the block, with x and z each shifted by (v -
            // 0.5) * 0.4; for example, v = 0.75 gives +0.1. It moves upward at 0.02.
            level.m_7106_(ParticleTypes.f_123810_,
                    pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.4,
                    pos.m_123342_() + 1.0,
                    pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.4,
                    0, 0.02, 0);
        }
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.domain_gate")
                .m_130940_(ChatFormatting.GRAY));
    }
}
