/*
 * Guards the pocket dimension through static Forge event handlers: block breaks, placements and
 * explosions are filtered through the domain geometry, hostile entities are turned away, and
 * players sinking too far are rescued. Break and place both funnel into refuse, which lets
 * PocketDomains decide for players and applies a stricter geometric rule when no player is
 * involved. Each handler first checks that the level is a ServerLevel that PocketDomains reports
 * as a pocket, so other dimensions pass through untouched.
 */
package com.welvatra.pocketdomain.domain;

import com.welvatra.pocketdomain.command.PocketCommands;
import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.registry.ModBlocks;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge-bus enforcement of the domain invariants. Break, place, and explosion handlers refuse
 * changes to a domain's shell, gate, or podium. Hostile-mob barring rides on spawn events; a rescue
 * for players who fall below their domain's floor rides on a player tick. Command registration
 * also hooks in here.
 */
@Mod.EventBusSubscriber(modid = "fok_pocket_domain", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DomainProtection {
    /** Ticks between fall checks. */
    private static final int RESCUE_INTERVAL = 20;
    /** How far below the floor a player may fall before being rescued. */
    private static final int RESCUE_DEPTH = 8;

    private DomainProtection() {}

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level && PocketDomains.isPocket(level)) {
            // Only whether a reason exists matters here; its text has already reached the player
            // inside refuse.
            refuse(level, event.getPlayer(), event.getPos()).ifPresent(reason -> event.setCanceled(true));
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel() instanceof ServerLevel level && PocketDomains.isPocket(level)) {
            // Non-player placers get a null player, which sends refuse down the player-free branch
            // that only checks the domain geometry.
            Player player = event.getEntity() instanceof Player p ? p : null;
            // Multi-block placers (beds, doors) report every affected position.
            if (event instanceof BlockEvent.EntityMultiPlaceEvent multi) {
                // One refused position cancels the whole placement, and the early return stops
                // later positions from sending more refusal messages.
                for (BlockSnapshot snapshot : multi.getReplacedBlockSnapshots()) {
                    if (refuse(level, player, snapshot.getPos()).isPresent()) {
                        event.setCanceled(true);
                        return;
                    }
                }
            } else {
                refuse(level, player, event.getPos()).ifPresent(reason -> event.setCanceled(true));
            }
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !PocketDomains.isPocket(level)) return;
        // An explosion keeps only blocks that are none of the three domain block types, lie inside
        // some domain and are not its gate or podium; positions outside every domain fall to
        // orElse(true) and are kept intact.
        event.getAffectedBlocks().removeIf(pos -> level.m_8055_(pos).m_60713_(ModBlocks.DOMAIN_GLASS.get())
                || level.m_8055_(pos).m_60713_(ModBlocks.DOMAIN_GATE.get())
                || level.m_8055_(pos).m_60713_(ModBlocks.DOMAIN_PODIUM.get())
                || PocketDomains.domainAt(level.m_7654_(), pos)
                        .map(domain -> domain.isFixture(pos))
                        .orElse(true));
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Two hooks share one test, so a hostile is stopped both when its spawn is finalized and
        // when any entity joins the level by another route.
        if (event.getLevel() instanceof ServerLevel level && isBarredHostile(level, event.getEntity())) {
            event.setSpawnCancelled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel() instanceof ServerLevel level && isBarredHostile(level, event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Whether a freshly-spawning entity counts as a hostile mob this dimension should refuse.
     */
    public static boolean isBarredHostile(ServerLevel level, Entity entity) {
        // With the config switch off, or in any other dimension, nothing is barred.
        if (!PocketDomainConfig.blockHostileSpawns() || !PocketDomains.isPocket(level)) return false;
        return entity instanceof Enemy || entity.m_6095_().m_20674_() == MobCategory.MONSTER;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Running only at the server-side END phase, and only when the tick count is a multiple of
        // 20, keeps the domain lookup to about once a second per player.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.f_19797_ % RESCUE_INTERVAL != 0) return;
        if (!PocketDomains.isPocket(player.m_9236_()) || player.m_5833_()) return;

        // The floor is the enclosing domain's origin y; without a domain it falls back to
        // m_141937_() of the level.
        int floor = PocketDomains.domainAround(player)
                .map(domain -> domain.origin().m_123342_())
                .orElse(player.m_9236_().m_141937_());

        // With a domain floor at y=64 and a depth of 8, rescue fires once the player is below 56.
        if (player.m_20186_() < floor - RESCUE_DEPTH) {
            PocketDomains.rescue(player);
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        PocketCommands.register(event.getDispatcher());
    }

    /** Returns why the change must be refused, notifying real players; empty = allowed. */
    private static Optional<Component> refuse(ServerLevel level, Player player, BlockPos pos) {
        if (player == null) {
            // Non-player changes are allowed only inside a domain's interior, away from its fixtures.
            var domain = PocketDomains.domainAt(level.m_7654_(), pos);
            // Anything outside every domain counts as sealed, so non-player changes there are
            // always refused.
            boolean sealed = domain.isEmpty() || domain.get().isShell(pos) || domain.get().isFixture(pos);
            // An empty Component still makes a present Optional, so the caller cancels without any
            // message being sent.
            return sealed ? Optional.of(Component.m_237119_()) : Optional.empty();
        }
        Optional<Component> reason = PocketDomains.denyModify(level.m_7654_(), player, pos);
        reason.ifPresent(message -> {
            // A message goes out only when the player is a ServerPlayer whose f_8906_ is set;
            // otherwise the refusal is silent.
            if (player instanceof ServerPlayer p && p.f_8906_ != null) {
                p.m_5661_(message.m_6881_().m_130940_(ChatFormatting.RED), true);
            }
        });
        return reason;
    }
}
