/*
 * Defines the motion sensor block, which carries a TRIGGERED flag and an owner-aware block entity.
 * When placed by a player, it records that player as owner on the entity. Its ticker is created
 * only for the matching entity type and only when f_46443_ is unset. Breaking speed drops to zero
 * for everyone but a recorded owner.
 */
package com.welvatra.pocketdomain.block;

import com.welvatra.pocketdomain.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A put-it-anywhere motion alarm. When an intruder comes within the configured alarm range, the
 * sensor chimes and alerts its owner: who showed up and where the sensor is.
 */
public class MotionSensorBlock extends BaseEntityBlock {
    /**
     * Set true by the block entity when the alarm fires, and cleared on a later scan; it starts
     * false.
     */
    public static final BooleanProperty TRIGGERED =
            BooleanProperty.m_61465_("triggered");

    public MotionSensorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state has TRIGGERED false, so a freshly placed sensor is idle.
        m_49959_(f_49792_.m_61090_().m_61124_(TRIGGERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(TRIGGERED);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so MODEL is needed for the block
        // model to be drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each sensor block gets its own entity holding its owner and quiet window.
        return new MotionSensorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker when f_46443_ is set, so scanning runs only on the other side.
        if (level.f_46443_) return null;
        // The ticker attaches only when type matches MOTION_SENSOR.
        return m_152132_(type, ModBlockEntities.MOTION_SENSOR.get(),
                (lvl, pos, st, sensor) -> MotionSensorBlockEntity.serverTick(lvl, pos, st, sensor));
    }

    /** Remember who placed it — the alarm answers to them and theirs. */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The super call runs first so normal placement handling still happens.
        super.m_6402_(level, pos, state, placer, stack);
        // Only a placing Player sets the owner; other placers leave it null, and a null owner
        // makes the entity's trip return false.
        if (!level.f_46443_ && placer instanceof Player player
                && level.m_7702_(pos) instanceof MotionSensorBlockEntity sensor) {
            sensor.setOwner(player.m_20148_(), player.m_36316_().getName());
        }
    }

    /** Owned sensors can't be mined by anyone but their owner. */
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Sensors without an owner fall through to normal breaking speed because orElse(false)
        // does not block them.
        if (level.m_7702_(pos) instanceof MotionSensorBlockEntity sensor
                && sensor.owner().map(id -> !id.equals(player.m_20148_())).orElse(false)) {
            // Zero stops non-owners from making any mining progress.
            return 0f;
        }
        return super.m_5880_(state, player, level, pos);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.motion_sensor.line1")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.motion_sensor.line2")
                .m_130940_(ChatFormatting.DARK_AQUA));
    }
}
