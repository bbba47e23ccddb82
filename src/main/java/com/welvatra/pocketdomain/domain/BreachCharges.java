package com.welvatra.pocketdomain.domain;

import com.welvatra.pocketdomain.PocketDomainMod;
import com.welvatra.pocketdomain.block.SecureDoorBlock;
import com.welvatra.pocketdomain.config.PocketDomainConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * <h3>The fuse</h3>
 * Sticking a Breach Charge to a secure door schedules a blast a few seconds out; only then is
 * the door hit. The blast breaks no blocks but hurts whoever stands by it, and the door loses
 * {@link #DAMAGE} hit point when it goes off.
 * <h3>Pending fuses</h3>
 * In memory only, processed from {@link TickEvent.ServerTickEvent}: they do not survive a restart.
 */
@Mod.EventBusSubscriber(modid = "fok_pocket_domain", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BreachCharges {

    /** Radius of the blast. */
    public static final float BLAST_RADIUS = 1.6F;

    /**
     * One point per blast, so a door with three points left takes three separate charges.
     */
    public static final int DAMAGE = 1;

    /** What planting a charge did. */
    public enum Outcome {
        STUCK,
        DUD,
        NOT_A_DOOR
    }

    /** One pending fuse, addressed by the door's lower half. */
    public record Charge(
            ResourceKey<Level> dimension, BlockPos door, UUID planter, long detonateAt) {
    }

    /**
     * The wrapper only locks single calls. Iterating, removeIf and copying are done inside
     * synchronized (PENDING) so they see a consistent list.
     */
    private static final List<Charge> PENDING = Collections.synchronizedList(new ArrayList<>());

    private BreachCharges() {
    }

    /** Stick a charge on a secure door; any other block is refused with a message. */
    public static Outcome plant(ServerPlayer player, ServerLevel level, BlockPos pos) {
        // The roll comes from the level's random. The other overload takes the roll directly so
        // the outcome can be chosen.
        return plant(player, level, pos, level.f_46441_.m_188501_());
    }

    /** {@code roll} is compared against the dud chance. */
    public static Outcome plant(ServerPlayer player, ServerLevel level, BlockPos pos, float roll) {
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof SecureDoorBlock)) {
            player.m_5661_(Component.m_237115_("message.fok_pocket_domain.charge.not_a_door")
                    .m_130940_(ChatFormatting.GRAY), true);
            return Outcome.NOT_A_DOOR;
        }
        // Charges are addressed by the door's lower half, so planting on either half counts as the
        // same door for stillCharged.
        BlockPos lower = SecureDoorBlock.lowerOf(state, pos);
        // The dud check comes before scheduling, so a dud adds no pending fuse and never marks the
        // door charged.
        if (roll < PocketDomainConfig.breachChargeFailChance()) {
            // a dud: the fuse fizzles and the door is untouched
            level.m_5594_(null, lower, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.8F, 0.9F);
            level.m_8767_(ParticleTypes.f_123762_, lower.m_123341_() + 0.5, lower.m_123342_() + 1.0,
                    lower.m_123343_() + 0.5, 12, 0.2, 0.3, 0.2, 0.02);
            player.m_5661_(Component.m_237115_("message.fok_pocket_domain.charge.dud")
                    .m_130940_(ChatFormatting.RED), true);
            return Outcome.DUD;
        }
        // detonateAt uses this level's game time, and tick compares against the same level.
        // Planting at 1000 with a 60-tick fuse goes off on the first tick at or after 1060.
        long now = level.m_46467_();
        PENDING.add(new Charge(level.m_46472_(), lower, player.m_20148_(),
                now + PocketDomainConfig.breachChargeFuseTicks()));
        SecureDoorBlock.setCharged(level, lower, true);
        level.m_5594_(null, lower, SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.3F);
        int left = SecureDoorBlock.hitsLeft(level, lower);
        // Integer division shows whole seconds: a 30-tick fuse shows 1, and anything under 20
        // ticks shows 0.
        player.m_5661_(Component.m_237110_("message.fok_pocket_domain.charge.planted",
                PocketDomainConfig.breachChargeFuseTicks() / 20, left)
                .m_130940_(ChatFormatting.GOLD), true);
        return Outcome.STUCK;
    }

    private static boolean stillCharged(ResourceKey<Level> dimension, BlockPos door) {
        synchronized (PENDING) {
            for (Charge charge : PENDING) {
                if (charge.dimension().equals(dimension) && charge.door().equals(door)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Blow one charge: the blast hurts, the door takes {@link #DAMAGE}. */
    public static void detonate(MinecraftServer server, Charge charge) {
        ServerLevel level = server.m_129880_(charge.dimension());
        // If the dimension is not loaded, the charge is dropped with no blast and the door is left
        // as it is.
        if (level == null) {
            return;
        }
        BlockPos door = charge.door();
        double x = door.m_123341_() + 0.5;
        double y = door.m_123342_() + 1.0;
        double z = door.m_123343_() + 0.5;
        // no source entity: the blast hurts anyone nearby, the planter included
        level.m_254849_(null, x, y, z, BLAST_RADIUS, Level.ExplosionInteraction.NONE);
        boolean destroyed = SecureDoorBlock.breach(level, door, DAMAGE);
        // a door that still stands loses its charged state unless another fuse is pending on it
        if (!destroyed && !stillCharged(charge.dimension(), door)) {
            SecureDoorBlock.setCharged(level, door, false);
        }
        ServerPlayer planter = server.m_6846_().m_11259_(charge.planter());
        if (planter != null) {
            planter.m_5661_(Component.m_237110_(destroyed
                    ? "message.fok_pocket_domain.charge.door_down"
                    : "message.fok_pocket_domain.charge.door_holds",
                    SecureDoorBlock.hitsLeft(level, door))
                    .m_130940_(ChatFormatting.GOLD), true);
        }
        PocketDomainMod.LOGGER.debug("Breach charge by {} went off on {} ({})",
                charge.planter(), door, destroyed ? "door destroyed" : "door holds");
    }

    /** Advance all fuses one server tick. */
    public static void tick(MinecraftServer server) {
        // Skips taking the lock on the usual tick when nothing is pending.
        if (PENDING.isEmpty()) {
            return;
        }
        // Due charges are blown only after removeIf finishes. detonate goes through PENDING in
        // stillCharged, which would otherwise run while removeIf is still changing the list.
        List<Charge> due = new ArrayList<>();
        synchronized (PENDING) {
            PENDING.removeIf(charge -> {
                ServerLevel level = server.m_129880_(charge.dimension());
                // A door that was broken or replaced drops its charge with no blast and no message
                // to the planter.
                if (level == null || !(level.m_8055_(charge.door()).m_60734_()
                        instanceof SecureDoorBlock)) {
                    // the level or the door is gone: the charge has nothing left to sit on
                    return true;
                }
                if (level.m_46467_() >= charge.detonateAt()) {
                    due.add(charge);
                    return true;
                }
                // smoke on the door while the fuse burns
                if (level.m_46467_() % 4L == 0L) {
                    level.m_8767_(ParticleTypes.f_123762_, charge.door().m_123341_() + 0.5,
                            charge.door().m_123342_() + 1.2, charge.door().m_123343_() + 0.5,
                            2, 0.15, 0.2, 0.15, 0.01);
                }
                return false;
            });
        }
        due.forEach(charge -> detonate(server, charge));
    }

    /** Set off every pending charge now. */
    public static void detonateAllNow(MinecraftServer server) {
        List<Charge> all;
        synchronized (PENDING) {
            // Copied and cleared before any blast, so stillCharged finds none of these and every
            // surviving door loses its charged state.
            all = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        all.forEach(charge -> detonate(server, charge));
    }

    /** Snapshot of the pending charges. */
    public static List<Charge> pending() {
        synchronized (PENDING) {
            return List.copyOf(PENDING);
        }
    }

    /** Drops every pending charge without setting it off. */
    public static void clearAll() {
        // Doors already marked charged keep that state; nothing here resets it.
        PENDING.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase, so fuses advance once per server tick.
        if (event.phase == TickEvent.Phase.END) {
            tick(event.getServer());
        }
    }
}
