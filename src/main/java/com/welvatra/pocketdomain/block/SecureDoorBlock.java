package com.welvatra.pocketdomain.block;

import com.welvatra.pocketdomain.domain.PocketDomainData;
import com.welvatra.pocketdomain.domain.PocketDomains;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A breachable door in several grades.
 *
 * <p>Outside a pocket domain it opens for anyone. Inside one it opens only for the
 * domain's owner, its guests and operators; everyone else gets a locked message.</p>
 *
 * <p>Breach damage sits on the BOTTOM half and is mirrored to the top, so hitting
 * EITHER half progresses the whole door. Once the damage reaches the grade's hit
 * count both halves break.</p>
 */
public class SecureDoorBlock extends DoorBlock {

    /**
     * Hits to break: IRON 2, DIAMOND 4, NETHERITE 6. BREACH tops out at 6 to fit the largest.
     */
    public enum Grade {
        IRON("iron", 2),
        DIAMOND("diamond", 4),
        NETHERITE("netherite", 6);

        private final String id;
        private final int hits;

        Grade(String id, int hits) {
            this.id = id;
            this.hits = hits;
        }

        public String id() {
            return id;
        }

        /** Hits needed to break the door. */
        public int hits() {
            return hits;
        }
    }

    /** Breach damage taken so far: 0 is untouched. */
    public static final IntegerProperty BREACH = IntegerProperty.m_61631_("breach", 0, 6);

    /**
     * setCharged writes this on the lower half; the upper half's value is left as it is.
     */
    public static final BooleanProperty CHARGED = BooleanProperty.m_61465_("charged");

    private final Grade grade;

    public SecureDoorBlock(Grade grade, BlockBehaviour.Properties props) {
        super(props, BlockSetType.f_271132_);
        this.grade = grade;
        // New doors start undamaged and uncharged.
        m_49959_(m_49966_().m_61124_(BREACH, 0).m_61124_(CHARGED, false));
    }

    public Grade grade() {
        return grade;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(BREACH, CHARGED);
    }

    /**
     * Sets {@link #CHARGED} on the lower half of the door found at either half.
     */
    public static void setCharged(ServerLevel level, BlockPos anyHalf, boolean charged) {
        BlockState here = level.m_8055_(anyHalf);
        if (!(here.m_60734_() instanceof SecureDoorBlock)) {
            return;
        }
        // Either position resolves to the lower half. If that is not a secure door, nothing is
        // written.
        BlockPos lower = lowerOf(here, anyHalf);
        BlockState state = level.m_8055_(lower);
        if (!(state.m_60734_() instanceof SecureDoorBlock)) {
            return;
        }
        // Writes only on a change, so setting the same value again causes no block update.
        if (state.m_61143_(CHARGED) != charged) {
            level.m_7731_(lower, state.m_61124_(CHARGED, charged), 3);
        }
    }

    /**
     * When the other half of this door updates, copy its {@code BREACH} so both
     * halves keep the same damage.
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction,
                              BlockState neighbour, LevelAccessor level,
                              BlockPos pos, BlockPos neighbourPos) {
        BlockState result = super.m_7417_(state, direction, neighbour, level, pos, neighbourPos);
        // Copies only when this block survives the super update and the neighbour is this door's
        // other half, directly above or below with the opposite half.
        if (result.m_60713_(this) && neighbour.m_60713_(this)
                && direction.m_122434_() == Direction.Axis.Y
                && neighbour.m_61143_(f_52730_) != state.m_61143_(f_52730_)) {
            result = result.m_61124_(BREACH, neighbour.m_61143_(BREACH));
        }
        return result;
    }

    // === breach =========================================================

    public static BlockPos lowerOf(BlockState state, BlockPos pos) {
        // An upper half maps to the position below. A lower half is returned unchanged.
        return state.m_61143_(f_52730_) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;
    }

    /** Whether the player may open this door: owner/guests of the domain, or any op. */
    public static boolean trusted(ServerLevel level, BlockPos doorPos, Player player) {
        // Not in a pocket: a plain door.
        if (!PocketDomains.isPocket(level)) {
            return true;
        }
        // In a pocket with no domain at this spot nobody is trusted.
        Optional<PocketDomainData.Domain> domain = PocketDomains.domainAt(level.m_7654_(), doorPos);
        // The operator check sits inside map(), so with no domain at this spot even an operator is
        // refused.
        return domain.map(dom -> dom.isOwner(player.m_20148_()) || dom.isGuest(player.m_20148_())
                || player.m_20310_(2)).orElse(false);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // A trusted player toggles the door. Anyone else gets the locked message (players only)
        // and the sound. Both paths return CONSUME.
        if (level instanceof ServerLevel serverLevel && trusted(serverLevel, pos, player)) {
            boolean open = !state.m_61143_(f_52727_);
            m_153165_(player, level, state, pos, open);
            return InteractionResult.CONSUME;
        }
        if (player instanceof ServerPlayer sp) {
            sp.m_5661_(Component.m_237115_("message.fok_pocket_domain.secure_door.locked")
                    .m_130940_(ChatFormatting.RED), true);
        }
        // Locked: play a refusal sound.
        level.m_5594_(null, pos, SoundEvents.f_11744_, SoundSource.BLOCKS, 0.6F, 0.6F);
        return InteractionResult.CONSUME;
    }

    /**
     * Whack the door. Either half works and both move together.
     *
     * @return true if this hit broke the door.
     */
    public static boolean breach(ServerLevel level, BlockPos hit, int amount) {
        BlockState state = level.m_8055_(hit);
        if (!(state.m_60734_() instanceof SecureDoorBlock door)) {
            return false;
        }
        BlockPos lower = lowerOf(state, hit);
        BlockState lowerState = level.m_8055_(lower);
        if (!(lowerState.m_60734_() instanceof SecureDoorBlock)) {
            return false;
        }

        // Every hit counts at least 1, so an amount of 0 or less still advances the door. Damage
        // is read from the lower half.
        int next = lowerState.m_61143_(BREACH) + Math.max(1, amount);
        // Worked: a DIAMOND door (4 hits) at BREACH 2 hit for 1 reaches 3, which is stored. The
        // next hit reaches 4 and breaks it. Stored damage therefore never reaches the grade's
        // hits.
        if (next >= door.grade.hits()) {
            // Enough damage: break both halves outright.
            level.m_46961_(lower, false);
            BlockPos upper = lower.m_7494_();
            // The upper position is checked after the lower one is destroyed, so only a secure
            // door there gets destroyed.
            if (level.m_8055_(upper).m_60734_() instanceof SecureDoorBlock) {
                level.m_46961_(upper, false);
            }
            level.m_5594_(null, lower, SoundEvents.f_11665_, SoundSource.BLOCKS, 1.0F, 0.8F);
            return true;
        }

        // Here next is below the grade's hits, at most 5 for NETHERITE, so the clamp only keeps
        // the value within BREACH's 0 to 6.
        int value = Math.min(6, next);
        level.m_7731_(lower, lowerState.m_61124_(BREACH, value), 3);
        // Mirror to the top so the two halves behave as ONE door.
        BlockState upper = level.m_8055_(lower.m_7494_());
        if (upper.m_60734_() instanceof SecureDoorBlock) {
            level.m_7731_(lower.m_7494_(), upper.m_61124_(BREACH, value), 3);
        }
        level.m_5594_(null, lower, SoundEvents.f_11669_, SoundSource.BLOCKS, 0.8F, 0.7F);
        return false;
    }

    /** Hits left before the door breaks, or 0 if this is not a secure door. */
    public static int hitsLeft(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof SecureDoorBlock door)) {
            return 0;
        }
        BlockState lower = level.m_8055_(lowerOf(state, pos));
        // Worked: NETHERITE at BREACH 4 leaves 2. A position whose lower half is not a secure door
        // also gives 0.
        return lower.m_60734_() instanceof SecureDoorBlock ? Math.max(0, door.grade.hits() - lower.m_61143_(BREACH)) : 0;
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.secure_door.line1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.fok_pocket_domain.secure_door.line2", grade.hits())
                .m_130940_(ChatFormatting.DARK_AQUA));
    }
}
