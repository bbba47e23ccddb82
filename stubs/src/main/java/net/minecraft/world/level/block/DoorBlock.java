// Stand-in for Minecraft's DoorBlock: a two-high door (lower and upper half) with facing, open, hinge and
// powered states. Opening moves both halves together.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public class DoorBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_52726_ = BlockStateProperties.f_61374_;
    /** OPEN */
    public static final BooleanProperty f_52727_ = BlockStateProperties.OPEN;
    /** HINGE */
    public static final EnumProperty<DoorHingeSide> f_52728_ = EnumProperty.of("hinge", DoorHingeSide.class);
    /** POWERED */
    public static final BooleanProperty f_52729_ = BlockStateProperties.POWERED;
    /** HALF: upper or lower */
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = EnumProperty.of("half", DoubleBlockHalf.class);

    private final BlockSetType type;

    public DoorBlock(Properties properties, BlockSetType type) {
        super(properties);
        this.type = type;
        m_49959_(m_49966_().m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52730_, f_52726_, f_52727_, f_52728_, f_52729_);
    }

    private static BlockPos otherHalf(BlockState state, BlockPos pos) {
        return state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
    }

    /** updateShape: the half toward its partner follows the partner's facing, open, hinge and powered
     *  states, and vanishes when the partner is gone */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level,
                              BlockPos pos, BlockPos neighbourPos) {
        DoubleBlockHalf half = state.m_61143_(f_52730_);
        if (direction != (half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN)) return state;
        // Minecraft's door also turns its lower half to air when a DOWN update finds no support
        // below; this stub reacts only to the partner half.
        if (!neighbour.m_60713_(this) || neighbour.m_61143_(f_52730_) == half) return Blocks.f_50016_.m_49966_();
        return state.m_61124_(f_52726_, neighbour.m_61143_(f_52726_)).m_61124_(f_52727_, neighbour.m_61143_(f_52727_))
                .m_61124_(f_52728_, neighbour.m_61143_(f_52728_)).m_61124_(f_52729_, neighbour.m_61143_(f_52729_));
    }

    /** use: doors a hand can open toggle open; iron-like doors pass */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!type.canOpenByHand()) return InteractionResult.PASS;
        // Minecraft's door also plays the open or close sound and sends a game event here; this
        // stub does neither.
        m_153165_(player, level, state, pos, !state.m_61143_(f_52727_));
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    /** setOpen: opens or shuts the door at pos, both halves */
    public void m_153165_(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || state.m_61143_(f_52727_) == open) return;
        level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
        BlockPos other = otherHalf(state, pos);
        BlockState partner = level.m_8055_(other);
        // Minecraft's setOpen changes only this half and lets the partner follow through its shape
        // update; here the partner is written directly.
        if (partner.m_60713_(this) && partner.m_61143_(f_52730_) != state.m_61143_(f_52730_))
            level.m_7731_(other, partner.m_61124_(f_52727_, open), 10);
    }
}
