package com.welvatra.pocketdomain.domain;

import com.welvatra.pocketdomain.PocketDomainMod;
import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.network.FadePacket;
import com.welvatra.pocketdomain.network.ModNetworking;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The fade between worlds. The player's screen fades out while a field of
 * motes shimmers around them, then they are moved to the destination and
 * reappear under a reverse fade. Taking damage or dying cancels the journey.
 */
@Mod.EventBusSubscriber(modid = "fok_pocket_domain", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TransitChannel {

    /**
     * Concurrent because entries can be removed by event handlers while the tick loop iterates.
     * Holds at most one transit per player UUID.
     */
    private static final Map<UUID, Transit> ACTIVE = new ConcurrentHashMap<>();

    /** Reverse-fade length at the destination. */
    private static final int FADE_IN_TICKS = 15;

    /** Shimmer density while waiting — keeps the cost trivial on busy servers. */
    private static final int MOTES_PER_TICK = 6;

    /** Departure chime — quiet, so it reads as magic and not an alert. */
    private static final float CHIME_VOLUME = 0.6F;

    private TransitChannel() {}

    public static boolean isActive(ServerPlayer player) {
        return ACTIVE.containsKey(player.m_20148_());
    }

    /** The destination {@code player}'s transit is heading to, or null if they are not in transit. */
    public static Destination destination(ServerPlayer player) {
        Transit transit = ACTIVE.get(player.m_20148_());
        return transit == null ? null : transit.destination();
    }

    /**
     * Starts a transit: fade out, hold briefly, move, fade in.
     *
     * @param onArrival optional hook run on the server once the player has landed
     * @return true if the transit started; false if the player was already in one
     */
    public static boolean start(ServerPlayer player, Destination destination,
                                @Nullable Runnable onArrival) {
        if (isActive(player)) {
            return false;
        }
        // The fade-out length is read from config when the transit starts, so a config change does
        // not affect transits already under way.
        int fadeOut = PocketDomainConfig.transitTicks();
        // total and remaining start equal, so shimmer progress begins at 0.
        ACTIVE.put(player.m_20148_(), new Transit(player, destination, fadeOut, fadeOut, onArrival));
        ModNetworking.sendFade(player, FadePacket.out(fadeOut));

        ServerLevel origin = player.m_284548_();
        origin.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, CHIME_VOLUME, 0.7F);
        return true;
    }

    /**
     * Aborts an in-flight transit: the player stays put and the client's fade is
     * cancelled — no teleport.
     */
    public static void cancel(ServerPlayer player) {
        if (ACTIVE.remove(player.m_20148_()) != null) {
            ModNetworking.sendFade(player, FadePacket.cancel());
        }
    }

    /** Advances every in-flight transit; called once per server tick by the event below. */
    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, Transit>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Transit> entry = iterator.next();
            // The player is looked up fresh each tick so a player object that was replaced is
            // still followed. The stored reference is only a fallback.
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            if (player == null) {
                player = entry.getValue().player();
            }
            if (player == null || !player.m_6084_()) {
                // A player who is dead or gone is dropped without a teleport or a fade cancel.
                iterator.remove();
                continue;
            }
            Transit transit = entry.getValue();
            // The count goes down before shimmer runs. With 20 ticks the first frame draws at
            // progress 0.05 and the last at 1.0.
            transit.remaining--;
            shimmer(player, transit);
            if (transit.remaining <= 0) {
                // The entry is removed before arrive, so isActive is false during the move and the
                // onArrival hook. That lets the hook start a new transit.
                iterator.remove();
                arrive(player, transit);
            }
        }
    }

    private static void arrive(ServerPlayer player, Transit transit) {
        ServerLevel origin = player.m_284548_();
        Vec3 from = player.m_20182_();
        origin.m_6263_(null, from.f_82479_, from.f_82480_, from.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8F, 1.3F);
        origin.m_8767_(ParticleTypes.f_123789_,
                from.f_82479_, from.f_82480_ + 1.0D, from.f_82481_, 40, 0.3D, 0.6D, 0.3D, 0.05D);

        // On failure onArrival is not run, so hooks such as leave's return-point clear are
        // skipped.
        if (!Teleports.perform(player, transit.destination())) {
            // Destination level missing — abort cleanly rather than strand the fade.
            ModNetworking.sendFade(player, FadePacket.cancel());
            PocketDomainMod.LOGGER.warn("Transit for {} aborted: level {} is missing",
                    player.m_36316_().getName(),
                    transit.destination().dimension().m_135782_());
            return;
        }

        ServerLevel target = player.m_284548_();
        Vec3 to = transit.destination().position();
        target.m_6263_(null, to.f_82479_, to.f_82480_, to.f_82481_,
                SoundEvents.f_11739_, SoundSource.PLAYERS, 0.5F, 1.4F);
        target.m_8767_(ParticleTypes.f_123810_,
                to.f_82479_, to.f_82480_ + 1.0D, to.f_82481_, 30, 0.3D, 0.8D, 0.3D, 0.03D);

        ModNetworking.sendFade(player, FadePacket.in(FADE_IN_TICKS));
        // The hook runs after the teleport and after the fade-in packet is sent.
        if (transit.onArrival() != null) {
            transit.onArrival().run();
        }
    }

    /** The shrinking field of motes drawn around a traveler in transit. */
    private static void shimmer(ServerPlayer player, Transit transit) {
        ServerLevel level = player.m_284548_();
        // Example with 20 total ticks: after 10 remain, progress is 0.5 and the radius is 0.65.
        // Over the whole trip the radius shrinks from 0.9 to 0.4.
        double progress = 1.0D - (double) transit.remaining / (double) transit.total; // 0 -> 1
        double radius = 0.9D - 0.5D * progress;
        Vec3 center = player.m_20182_();

        for (int i = 0; i < MOTES_PER_TICK; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double y = center.f_82480_ + level.f_46441_.m_188500_() * 1.8D;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0.0D, 0.08D, 0.0D, 0.01D);
        }
        // A faint hum of the channel itself, rising in pitch.
        if (transit.remaining % 8 == 0) {
            level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                    SoundEvents.f_144243_, SoundSource.PLAYERS,
                    0.3F, 1.0F + (float) progress);
        }
    }

    /* --------------------------------------------------------------- */
    /* Event wiring                                                     */
    /* --------------------------------------------------------------- */

    /** Drives every in-flight transit at the end of each server tick. */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase so each transit advances once per tick.
        if (event.phase == TickEvent.Phase.END) {
            tick(event.getServer());
        }
    }

    /** Any real damage during the fade cancels the journey. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Zero-damage hurt events are ignored, so harmless hits do not interrupt the fade.
        if (event.getEntity() instanceof ServerPlayer player && event.getAmount() > 0.0F) {
            cancel(player);
        }
    }

    /**
     * Dying cancels the transit and also sends the client a fade cancel.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            cancel(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removed silently, with no fade packet, because the connection is closing.
        if (event.getEntity() instanceof ServerPlayer player) {
            ACTIVE.remove(player.m_20148_());
        }
    }

    /** One traveler's in-flight state. Mutable: the tick loop counts it down in place. */
    private static final class Transit {

        /**
         * Fallback for when the player cannot be looked up by UUID.
         */
        private final ServerPlayer player;
        private final Destination destination;
        /**
         * Fixed for the whole trip; used only to compute shimmer progress.
         */
        private final int total;
        /**
         * Counted down in place by tick; the player arrives once it reaches 0 or less.
         */
        private int remaining;
        private final Runnable onArrival;

        Transit(ServerPlayer player, Destination destination, int total, int remaining,
                @Nullable Runnable onArrival) {
            this.player = player;
            this.destination = destination;
            this.total = total;
            this.remaining = remaining;
            this.onArrival = onArrival;
        }

        ServerPlayer player() {
            return player;
        }

        Destination destination() {
            return destination;
        }

        @Nullable
        Runnable onArrival() {
            return onArrival;
        }
    }
}
