/*
 * Runs the server side of the breach-protocol minigame that players use to get into someone else's
 * pocket-domain pad or vault. begin and beginVault check the target, lock-outs and any open
 * attempt, then open an Attempt holding a seeded puzzle. Each click arrives through pick, which
 * updates that Attempt and either continues, flushes, settles into a breach or vault access, or
 * fails into a lock-out; every outcome is answered with a HackResultPacket. Four static maps hold
 * attempts, timed breaches, lock-outs and vault access, and tick expires attempts, evicts hackers
 * whose breach ran out and prunes old entries.
 */
package com.welvatra.pocketdomain.domain;

import com.welvatra.pocketdomain.PocketDomainMod;
import com.welvatra.pocketdomain.block.PocketPortalBlockEntity;
import com.welvatra.pocketdomain.block.VaultBlockEntity;
import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.network.HackResultPacket;
import com.welvatra.pocketdomain.network.ModNetworking;
import com.welvatra.pocketdomain.network.OpenHackScreenPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Hacking foreign pads and vaults with {@link BreachProtocol}: the hacker picks a buffer against a seeded grid,
 * and the buffer decides everything.
 *
 * A {@link #beginVault vault} is hacked wherever it stands; every hacker works the same lock with a private attempt and
 * lock-out, and a success grants {@link #hasVaultAccess} to that hacker alone.
 *
 * A failed attempt locks the hacker out of that pad for a while, and the owner is told who tried where.
 *
 * State lives in server-side maps keyed by hacker UUID and is driven by the server tick.
 */
@Mod.EventBusSubscriber(modid = "fok_pocket_domain", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PortalHacks {
    /**
     * CONTINUE follows a legal pick or a flush; BREACHED follows settle; LOCKED_OUT follows a
     * buffer overflow with no retries left; INVALID covers no open attempt, an illegal cell, a
     * flush with no retries and a commit without ICEPICK.
     */
    public enum Outcome {
        CONTINUE,
        BREACHED,
        LOCKED_OUT,
        INVALID
    }

    /** The state of a hack after one move — the data sent in a {@link HackResultPacket}, built fresh every move. */
    public record Result(Outcome outcome, List<Integer> picks, int installedMask, int retriesLeft, boolean flushed) {
        /**
         * Tests the daemon's bit in the mask the server sent, the same test Attempt.installed
         * uses.
         */
        public boolean installed(BreachProtocol.Daemon daemon) {
            return (installedMask & daemon.bit()) != 0;
        }
    }

    /** What an attempt targets. */
    public enum Kind {
        PORTAL,
        VAULT
    }

    /** An open hack, kept on the server. */
    public static final class Attempt {
        /**
         * Chooses the vault or the pad branch in level, breach, fail and the owner's alerts.
         */
        private final Kind kind;
        private final UUID hacker;
        private final String hackerName;
        private final ResourceKey<Level> dimension;
        /**
         * Holds the target block's position for vaults as well as pads; it is the key for
         * resuming, lock-outs, vault access and the range check in tick.
         */
        private final BlockPos portal;
        private final UUID owner;
        private final String ownerName;
        /**
         * Null for vaults; what(), breach and fail read it only when kind is PORTAL.
         */
        @Nullable
        private final DomainTier tier;
        private final BreachProtocol.Puzzle puzzle;
        /**
         * Cell indices in click order; flush clears them.
         */
        private final List<Integer> picks = new ArrayList<>();
        /**
         * OR of every daemon bit installed since the last flush, which resets it to zero.
         */
        private int installedMask;
        /**
         * Counted down by each flush; at zero a manual flush is refused and an overflow fails the
         * attempt.
         */
        private int retriesLeft;
        /**
         * Absolute game time in the target's dimension; tick fails the attempt once the hacker's
         * level time passes it.
         */
        private final long expiresAt;

        /**
         * Starts with no picks and an empty mask, which is how replacePuzzle restarts the buffer
         * while keeping retries and deadline.
         */
        Attempt(
                Kind kind,
                UUID hacker,
                String hackerName,
                ResourceKey<Level> dimension,
                BlockPos portal,
                UUID owner,
                String ownerName,
                @Nullable DomainTier tier,
                BreachProtocol.Puzzle puzzle,
                int retriesLeft,
                long expiresAt
        ) {
            this.kind = kind;
            this.hacker = hacker;
            this.hackerName = hackerName;
            this.dimension = dimension;
            this.portal = portal;
            this.owner = owner;
            this.ownerName = ownerName;
            this.tier = tier;
            this.puzzle = puzzle;
            this.retriesLeft = retriesLeft;
            this.expiresAt = expiresAt;
        }

        public Kind kind() {
            return kind;
        }

        public BlockPos portal() {
            return portal;
        }

        /** What is being broken into: the vault, or the tier's display name. */
        public Component what() {
            // The vault branch is tested first, so tier is only read for pads.
            return kind == Kind.VAULT ? Component.m_237115_("container.fok_pocket_domain.vault") : tier.displayName();
        }

        /** The line that names the owner and the target on the hacking screen. */
        public Component target() {
            return Component.m_237110_("screen.fok_pocket_domain.hack.target", ownerName, what());
        }

        public UUID owner() {
            return owner;
        }

        /** @return the tier targeted — {@code null} unless {@link #kind()} is {@link Kind#PORTAL}. */
        @Nullable
        public DomainTier tier() {
            return tier;
        }

        public BreachProtocol.Puzzle puzzle() {
            return puzzle;
        }

        /** The puzzle's solution. */
        public int[] solution() {
            return puzzle.solution();
        }

        public List<Integer> picks() {
            // A read-only view, so callers cannot change the picks outside pick and flush.
            return Collections.unmodifiableList(picks);
        }

        public int installedMask() {
            return installedMask;
        }

        public boolean installed(BreachProtocol.Daemon daemon) {
            return (installedMask & daemon.bit()) != 0;
        }

        public int retriesLeft() {
            return retriesLeft;
        }

        public long expiresAt() {
            return expiresAt;
        }
    }

    /** An active, timed breach — the hacker may walk in until {@code expiresAt}. */
    public record Breach(UUID hacker, UUID owner, DomainTier tier, long expiresAt, boolean ghost) {
        /** Breaches granted outside a hack never carry the Ghost daemon. */
        public Breach(UUID hacker, UUID owner, DomainTier tier, long expiresAt) {
            this(hacker, owner, tier, expiresAt, false);
        }
    }

    /** hacker + vault → access expiry, in game time. */
    private record VaultKey(UUID hacker, BlockPos vault) {}
    /**
     * One expiry per hacker and vault; cracking the same vault again overwrites it, and tick drops
     * expired entries every 200 ticks.
     */
    private static final Map<VaultKey, Long> VAULT_ACCESS = new ConcurrentHashMap<>();
    /**
     * At most one open attempt per hacker UUID; open overwrites any earlier entry.
     */
    private static final Map<UUID, Attempt> ATTEMPTS = new ConcurrentHashMap<>();
    /**
     * May hold several breaches for the same hacker, owner and tier; iteration has to hold the
     * list's own lock, as the synchronized wrapper requires.
     */
    private static final List<Breach> BREACHES = Collections.synchronizedList(new ArrayList<>());
    /** hacker → (pad → game time until which they are locked out of it). */
    private static final Map<UUID, Map<BlockPos, Long>> LOCKOUTS = new ConcurrentHashMap<>();
    /** Overworld game time, stamped every server tick by {@link #tick}. */
    private static long currentTime;

    /**
     * Static state only; never instantiated.
     */
    private PortalHacks() {}

    /** Start hacking someone else's pad, and open the buffer game on the attacker alone. */
    public static boolean begin(ServerPlayer hacker, PocketPortalBlockEntity pad) {
        // Returns false when hacking does not apply (disabled, unowned or unlinked pad); true
        // means the click was handled here, even if it only produced a message.
        if (!PocketDomainConfig.hackEnabled() || pad.owner().isEmpty() || pad.linkedTier().isEmpty()) {
            return false;
        }
        UUID owner = pad.owner().get();
        DomainTier tier = pad.linkedTier().get();
        // Hacking your own pad, or a tier without a core, is not a hack.
        if (owner.equals(hacker.m_20148_()) || !tier.hasCore()) {
            return false;
        }
        MinecraftServer server = hacker.f_8924_;
        Optional<PocketDomainData.Domain> domain = PocketDomains.domainOf(server, owner, tier);
        // The owner has no domain of this tier yet, so there is nothing to break into; no attempt
        // and no lock-out.
        if (domain.isEmpty()) {
            hacker.m_5661_(
                    Component.m_237110_("message.fok_pocket_domain.hack.nothing", pad.ownerName(), tier.displayName()).m_130940_(ChatFormatting.GRAY), true);
            return true;
        }
        // A breach still in the list lets the hacker walk straight in with no puzzle.
        if (hasBreach(hacker.m_20148_(), owner, tier)) {
            PocketDomains.enter(hacker, domain.get(), null);
            return true;
        }
        long now = hacker.m_284548_().m_46467_();
        long lockedUntil = LOCKOUTS.getOrDefault(hacker.m_20148_(), Map.of()).getOrDefault(pad.m_58899_(), 0L);
        // Remaining ticks are turned into whole seconds rounded up: 21 ticks left gives (21 + 19)
        // / 20 = 2, and 20 ticks gives 1.
        if (lockedUntil > now) {
            hacker.m_5661_(Component.m_237110_("message.fok_pocket_domain.hack.locked_out", (lockedUntil - now + 19) / 20)
                    .m_130940_(ChatFormatting.RED), true);
            return true;
        }
        // Clicking the same pad resumes the open attempt; clicking a different target fails the
        // old one first and falls through to open a new one.
        if (resumeOrForfeit(hacker, pad.m_58899_(), now)) {
            return true;
        }
        // The owner is alerted as soon as the attempt opens, whether or not it later succeeds.
        Attempt started = open(Kind.PORTAL, hacker, pad.m_58899_(), owner, pad.ownerName(), tier, now);
        hacker.m_5661_(Component.m_237110_("message.fok_pocket_domain.hack.started", pad.ownerName(), tier.displayName())
                .m_130940_(ChatFormatting.GOLD), false);
        tellOwner(server, started, "message.fok_pocket_domain.hack.alert_started", hacker.m_36316_().getName(), ChatFormatting.RED);
        return true;
    }

    /**
     * Break into a vault: the same buffer game, bound to the vault's block instead of anyone's domain.
     */
    public static boolean beginVault(ServerPlayer hacker, VaultBlockEntity vault) {
        // Unlike pads there is no tier, no domain lookup and no breach shortcut; success is
        // recorded in VAULT_ACCESS instead.
        if (!PocketDomainConfig.hackEnabled() || vault.owner().isEmpty() || vault.owner().get().equals(hacker.m_20148_())) {
            return false;
        }
        long now = hacker.m_284548_().m_46467_();
        long lockedUntil = LOCKOUTS.getOrDefault(hacker.m_20148_(), Map.of()).getOrDefault(vault.m_58899_(), 0L);
        if (lockedUntil > now) {
            hacker.m_5661_(Component.m_237110_("message.fok_pocket_domain.hack.locked_out", (lockedUntil - now + 19) / 20)
                    .m_130940_(ChatFormatting.RED), true);
            return true;
        }
        if (resumeOrForfeit(hacker, vault.m_58899_(), now)) {
            return true;
        }
        Attempt started = open(Kind.VAULT, hacker, vault.m_58899_(), vault.owner().get(), vault.ownerName(), null, now);
        hacker.m_5661_(Component.m_237110_("message.fok_pocket_domain.hack.vault_started", vault.ownerName())
                .m_130940_(ChatFormatting.GOLD), false);
        tellOwner(hacker.f_8924_, started, "message.fok_pocket_domain.hack.alert_vault_started", hacker.m_36316_().getName(), ChatFormatting.RED);
        return true;
    }

    /** Re-opening your own attempt resumes it. Starting one against a different target forfeits the old one. */
    private static boolean resumeOrForfeit(ServerPlayer hacker, BlockPos target, long now) {
        // Targets are matched by block position alone.
        Attempt existing = ATTEMPTS.get(hacker.m_20148_());
        if (existing == null) {
            return false;
        }
        if (existing.portal.equals(target)) {
            // The resumed screen carries the current picks, mask, retries and the seconds still
            // left.
            ModNetworking.openHackScreen(hacker, screenPacket(existing, now));
            return true;
        }
        // Forfeiting goes through fail, so the hacker is locked out of the old target and its
        // owner is told.
        fail(hacker.f_8924_, existing, "hack.failed_left");
        return false;
    }

    /** A vault is level 0; bigger tiers raise the level. */
    static int level(Kind kind, @Nullable DomainTier tier) {
        // Any tier other than BIG or EXPANSION is level 0, like a vault.
        if (kind == Kind.VAULT || tier == null) {
            return 0;
        }
        return switch (tier) {
            case BIG -> 1;
            case EXPANSION -> 2;
            default -> 0;
        };
    }

    /** A level up adds one to grid and buffer and lengthens the daemons. */
    public static BreachProtocol.Puzzle puzzleFor(RandomSource random, Kind kind, @Nullable DomainTier tier) {
        int level = level(kind, tier);
        // Grid and buffer each grow by the level but are capped: with a configured grid of 5 and
        // buffer of 6, a BIG pad (level 1) gets a 6x6 grid and 7 slots unless the caps are lower.
        int size = Math.min(PocketDomainConfig.hackGridSize() + level, PocketDomainConfig.HACK_GRID_MAX);
        int buffer = Math.min(PocketDomainConfig.hackBufferSize() + level, PocketDomainConfig.HACK_BUFFER_MAX);
        Map<BreachProtocol.Daemon, Integer> lengths = new EnumMap<>(BreachProtocol.Daemon.class);
        // Daemon lengths are capped at the buffer size; at level 1 with 7 slots ICEPICK is 3,
        // GHOST 4 and DATAMINE 4, and at level 2 they become 4, 4 and 5.
        lengths.put(BreachProtocol.Daemon.ICEPICK, Math.min(buffer, level < 2 ? 3 : 4));
        lengths.put(BreachProtocol.Daemon.GHOST, Math.min(buffer, level < 1 ? 3 : 4));
        lengths.put(BreachProtocol.Daemon.DATAMINE, Math.min(buffer, level < 2 ? 4 : 5));
        // One long drawn from the level's RandomSource seeds a fresh java.util.Random for the
        // generator.
        return BreachProtocol.generate(new Random(random.m_188505_()), size, buffer, lengths);
    }

    /**
     * Callers have already handled any existing attempt, so the put below replaces at most a
     * resumed-or-forfeited entry; the deadline is now plus hackTicks.
     */
    private static Attempt open(Kind kind, ServerPlayer hacker, BlockPos target, UUID owner, String ownerName, @Nullable DomainTier tier, long now) {
        BreachProtocol.Puzzle puzzle = puzzleFor(hacker.m_284548_().f_46441_, kind, tier);
        Attempt attempt = new Attempt(
                kind,
                hacker.m_20148_(),
                hacker.m_36316_().getName(),
                hacker.m_9236_().m_46472_(),
                target,
                owner,
                ownerName,
                tier,
                puzzle,
                PocketDomainConfig.hackRetries(),
                now + PocketDomainConfig.hackTicks());
        ATTEMPTS.put(hacker.m_20148_(), attempt);
        hacker.m_9236_().m_5594_(null, target, SoundEvents.f_11736_, SoundSource.BLOCKS, 0.6F, 0.6F);
        // The screen opens before the log line, with the full time budget and no picks.
        ModNetworking.openHackScreen(hacker, screenPacket(attempt, now));
        // The server log records the grid size, buffer size and the solution's buffer bytes.
        PocketDomainMod.LOGGER.info(
                "{} started hacking {}'s {} at {} ({}x{} grid, {} slots, solution {})",
                hacker.m_36316_().getName(),
                ownerName,
                kind == Kind.VAULT ? "vault" : tier.id() + " pad",
                target,
                puzzle.size(),
                puzzle.size(),
                puzzle.buffer(),
                BreachProtocol.hex(BreachProtocol.bufferBytes(puzzle, Arrays.stream(puzzle.solution()).boxed().toList())));
        return attempt;
    }

    /**
     * Remaining time is whole seconds rounded down and never negative: 130 ticks left shows 6; the
     * picks are copied so later clicks do not change the packet.
     */
    private static OpenHackScreenPacket screenPacket(Attempt attempt, long now) {
        return new OpenHackScreenPacket(
                attempt.portal,
                attempt.target(),
                attempt.puzzle,
                new ArrayList<>(attempt.picks),
                attempt.installedMask,
                attempt.retriesLeft,
                (int) Math.max(0, (attempt.expiresAt - now) / 20));
    }

    /** Sends the result to the hacker and returns it. */
    private static Result answer(ServerPlayer hacker, Result result) {
        // Every path through pick that has an attempt replies through here, so the client always
        // receives the server's state.
        ModNetworking.sendHackResult(hacker, new HackResultPacket(result.picks(), result.installedMask(), result.retriesLeft(), result.flushed(), result.outcome()));
        return result;
    }

    /**
     * One cell (or a menu command) from the hacker, applied to their own attempt.
     *
     * @param cell a cell index; or {@link BreachProtocol#FLUSH} to flush the buffer, {@link BreachProtocol#COMMIT} to commit early
     */
    public static Result pick(ServerPlayer hacker, int cell) {
        // Flush and commit are menu commands checked before any cell handling; with no open
        // attempt nothing is sent to the client.
        Attempt attempt = ATTEMPTS.get(hacker.m_20148_());
        if (attempt == null) {
            return new Result(Outcome.INVALID, List.of(), 0, 0, false);
        }
        if (cell == BreachProtocol.FLUSH) {
            return flush(hacker, attempt, false);
        }
        if (cell == BreachProtocol.COMMIT) {
            return commit(hacker, attempt);
        }
        BreachProtocol.Puzzle puzzle = attempt.puzzle;
        // Legality depends on the grid size and the picks so far.
        if (!BreachProtocol.isLegal(puzzle.size(), attempt.picks, cell)) {
            // an illegal click ships the current state back so the client resyncs
            return answer(hacker, new Result(Outcome.INVALID, new ArrayList<>(attempt.picks), attempt.installedMask, attempt.retriesLeft, false));
        }
        attempt.picks.add(cell);
        // Recomputes the installed daemons from the whole buffer and ORs them in, so a bit once
        // set stays set until a flush.
        attempt.installedMask |= BreachProtocol.installedMask(puzzle, attempt.picks);
        // The buffer counts as full when every slot is used or when no legal cell remains to pick.
        boolean full = attempt.picks.size() >= puzzle.buffer() || BreachProtocol.legalCells(puzzle.size(), attempt.picks).isEmpty();
        boolean complete = attempt.installedMask == BreachProtocol.allMask(puzzle);
        // Settles when every daemon is installed, or when a full buffer already holds ICEPICK; a
        // full buffer without ICEPICK overflows instead.
        if (complete || (full && attempt.installed(BreachProtocol.Daemon.ICEPICK))) {
            return settle(hacker, attempt);
        }
        if (full) {
            // Buffer overflow: flush and continue, or fail once the retries run out.
            return flush(hacker, attempt, true);
        }
        // Pitch rises with each pick: after 3 picks it is 1.2 + 0.3 = 1.5.
        hacker.m_9236_()
                .m_5594_(
                        null, attempt.portal, SoundEvents.f_12170_.get(), SoundSource.BLOCKS, 0.4F, 1.2F + 0.1F * attempt.picks.size());
        return answer(hacker, new Result(Outcome.CONTINUE, new ArrayList<>(attempt.picks), attempt.installedMask, attempt.retriesLeft, false));
    }

    /**
     * With 2 retries, the first overflow leaves 1, the second leaves 0, and the third fails the
     * attempt; a manual flush at 0 is refused with INVALID and changes nothing.
     */
    private static Result flush(ServerPlayer hacker, Attempt attempt, boolean overflow) {
        if (attempt.retriesLeft <= 0) {
            if (!overflow) {
                return answer(hacker, new Result(Outcome.INVALID, new ArrayList<>(attempt.picks), attempt.installedMask, 0, false));
            }
            fail(hacker.f_8924_, attempt, "hack.failed_buffer");
            return answer(hacker, new Result(Outcome.LOCKED_OUT, new ArrayList<>(attempt.picks), attempt.installedMask, 0, false));
        }
        attempt.retriesLeft--;
        attempt.picks.clear();
        attempt.installedMask = 0;
        hacker.m_9236_().m_5594_(null, attempt.portal, SoundEvents.f_11797_, SoundSource.BLOCKS, 0.5F, 1.4F);
        // flushed tells the client to clear its buffer; the reply carries the new retry count.
        return answer(hacker, new Result(Outcome.CONTINUE, List.of(), 0, attempt.retriesLeft, true));
    }

    private static Result commit(ServerPlayer hacker, Attempt attempt) {
        // Committing early needs ICEPICK in the buffer; otherwise the state is sent back
        // unchanged.
        if (!attempt.installed(BreachProtocol.Daemon.ICEPICK)) {
            return answer(hacker, new Result(Outcome.INVALID, new ArrayList<>(attempt.picks), attempt.installedMask, attempt.retriesLeft, false));
        }
        return settle(hacker, attempt);
    }

    /** The buffer is drained — whatever it holds is what gets installed. */
    private static Result settle(ServerPlayer hacker, Attempt attempt) {
        // breach drops the attempt from the map, but this method still holds the Attempt, so the
        // reply reports its final picks and mask.
        breach(hacker.f_8924_, hacker, attempt);
        return answer(hacker, new Result(Outcome.BREACHED, new ArrayList<>(attempt.picks), attempt.installedMask, attempt.retriesLeft, false));
    }

    private static void breach(MinecraftServer server, ServerPlayer hacker, Attempt attempt) {
        // Removed first, so tick and the event handlers can no longer fail this attempt.
        ATTEMPTS.remove(hacker.m_20148_());
        boolean ghost = attempt.installed(BreachProtocol.Daemon.GHOST);
        // DATAMINE doubles how long the access or breach lasts.
        int multiplier = attempt.installed(BreachProtocol.Daemon.DATAMINE) ? 2 : 1;
        String hackerName = hacker.m_36316_().getName();
        hacker.m_9236_().m_5594_(null, attempt.portal, SoundEvents.f_11739_, SoundSource.BLOCKS, 0.8F, 1.0F);
        if (attempt.kind == Kind.VAULT) {
            // With vaultOpenTicks of 1200 and DATAMINE installed, access lasts 2400 ticks and the
            // message shows 120 seconds.
            int openTicks = PocketDomainConfig.vaultOpenTicks() * multiplier;
            VAULT_ACCESS.put(new VaultKey(hacker.m_20148_(), attempt.portal), hacker.m_284548_().m_46467_() + openTicks);
            hacker.m_5661_(Component.m_237110_("message.fok_pocket_domain.hack.vault_cracked", attempt.ownerName, openTicks / 20)
                    .m_130940_(ChatFormatting.GREEN), false);
            tellBonuses(hacker, attempt);
            // GHOST suppresses the owner's success alert, for vaults and pads alike.
            if (!ghost) {
                tellOwner(server, attempt, "message.fok_pocket_domain.hack.alert_vault_cracked", hackerName, ChatFormatting.DARK_RED);
            }
            PocketDomainMod.LOGGER.info("{} cracked {}'s vault at {} (daemons {})", hackerName, attempt.ownerName, attempt.portal, daemonList(attempt));
            return;
        }
        // The breach expiry is in the hacker's level time, which is also the time tick compares it
        // with while the hacker is online.
        int breachTicks = PocketDomainConfig.breachTicks() * multiplier;
        long until = hacker.m_284548_().m_46467_() + breachTicks;
        BREACHES.add(new Breach(hacker.m_20148_(), attempt.owner, attempt.tier, until, ghost));
        // Minutes are rounded down but never shown as 0: 2400 ticks shows 2, 600 ticks shows 1.
        hacker.m_5661_(Component.m_237110_("message.fok_pocket_domain.hack.breached", attempt.ownerName, attempt.tier.displayName(), Math.max(1, breachTicks / 20 / 60))
                .m_130940_(ChatFormatting.GREEN), false);
        tellBonuses(hacker, attempt);
        if (!ghost) {
            tellOwner(server, attempt, "message.fok_pocket_domain.hack.alert_breached", hackerName, ChatFormatting.DARK_RED);
        }
        PocketDomainMod.LOGGER.info(
                "{} breached {}'s {} domain through the pad at {} (daemons {})",
                hackerName,
                attempt.ownerName,
                attempt.tier.id(),
                attempt.portal,
                daemonList(attempt));
        // The hacker is taken inside at once if the domain exists.
        PocketDomains.domainOf(server, attempt.owner, attempt.tier).ifPresent(domain -> PocketDomains.enter(hacker, domain, null));
    }

    private static void tellBonuses(ServerPlayer hacker, Attempt attempt) {
        if (attempt.installed(BreachProtocol.Daemon.GHOST)) {
            hacker.m_5661_(Component.m_237115_("message.fok_pocket_domain.hack.bonus_ghost").m_130940_(ChatFormatting.AQUA), false);
        }
        if (attempt.installed(BreachProtocol.Daemon.DATAMINE)) {
            hacker.m_5661_(Component.m_237115_("message.fok_pocket_domain.hack.bonus_datamine").m_130940_(ChatFormatting.AQUA), false);
        }
    }

    /**
     * Names follow the Daemon declaration order joined by "+"; with nothing installed the result
     * is empty.
     */
    private static String daemonList(Attempt attempt) {
        List<String> names = new ArrayList<>();
        for (BreachProtocol.Daemon daemon : BreachProtocol.Daemon.values()) {
            if (attempt.installed(daemon)) {
                names.add(daemon.name());
            }
        }
        return String.join("+", names);
    }

    /**
     * Every failure path runs here: the attempt is dropped, a lock-out is set on the target, and
     * the owner is told even if the hacker is offline.
     */
    private static void fail(MinecraftServer server, Attempt attempt, String reasonKey) {
        ATTEMPTS.remove(attempt.hacker);
        ServerLevel level = server.m_129880_(attempt.dimension);
        // If the target's dimension is not loaded, the overworld clock is used for the lock-out
        // instead.
        long now = level == null ? server.m_129783_().m_46467_() : level.m_46467_();
        // A later failure on the same target overwrites the earlier lock-out time.
        LOCKOUTS.computeIfAbsent(attempt.hacker, id -> new ConcurrentHashMap<>())
                .put(attempt.portal, now + PocketDomainConfig.hackLockoutTicks());
        if (level != null) {
            level.m_5594_(null, attempt.portal, SoundEvents.f_11738_, SoundSource.BLOCKS, 0.8F, 0.7F);
        }
        ServerPlayer hacker = server.m_6846_().m_11259_(attempt.hacker);
        String hackerName = attempt.hackerName;
        // Only an online hacker gets the message; the stored name is used for the owner alert and
        // the log.
        if (hacker != null) {
            hacker.m_5661_(Component.m_237110_("message.fok_pocket_domain." + reasonKey, PocketDomainConfig.hackLockoutTicks() / 20)
                    .m_130940_(ChatFormatting.RED), false);
        }
        tellOwner(server, attempt, attempt.kind == Kind.VAULT ? "message.fok_pocket_domain.hack.alert_vault_failed" : "message.fok_pocket_domain.hack.alert_failed", hackerName, ChatFormatting.YELLOW);
        PocketDomainMod.LOGGER.info(
                "{} failed to hack {}'s {} at {} ({})",
                hackerName,
                attempt.ownerName,
                attempt.kind == Kind.VAULT ? "vault" : attempt.tier.id() + " pad",
                attempt.portal,
                reasonKey);
    }

    /**
     * The alert key gets the hacker's name, what is being hacked, then the target's x, y and z.
     */
    private static void tellOwner(MinecraftServer server, Attempt attempt, String key, String hackerName, ChatFormatting colour) {
        Alarms.alert(
                server,
                attempt.owner,
                Component.m_237110_(key, hackerName, attempt.what(), attempt.portal.m_123341_(), attempt.portal.m_123342_(), attempt.portal.m_123343_()).m_130940_(colour));
    }

    /** Whether {@code hacker} cracked {@code vault} recently enough to still open it. */
    public static boolean hasVaultAccess(UUID hacker, BlockPos vault) {
        // Compares against the time stamped by tick, not the vault's level, so it is 0 until the
        // first tick runs.
        Long until = VAULT_ACCESS.get(new VaultKey(hacker, vault));
        return until != null && until > currentTime();
    }

    /** The game time last stamped by {@link #tick}. */
    private static long currentTime() {
        return currentTime;
    }

    /** The hacker's open attempt, if any. */
    public static Optional<Attempt> attempt(ServerPlayer hacker) {
        return Optional.ofNullable(ATTEMPTS.get(hacker.m_20148_()));
    }

    /** Put the open attempt onto a new puzzle, keeping its retries and deadline; picks and installs start over. */
    public static void replacePuzzle(ServerPlayer hacker, BreachProtocol.Puzzle puzzle) {
        // A new Attempt is built because the puzzle field is final; the client is not notified
        // here.
        Attempt old = ATTEMPTS.get(hacker.m_20148_());
        if (old != null) {
            Attempt fresh = new Attempt(
                    old.kind, old.hacker, old.hackerName, old.dimension, old.portal, old.owner, old.ownerName, old.tier,
                    puzzle, old.retriesLeft, old.expiresAt);
            ATTEMPTS.put(hacker.m_20148_(), fresh);
        }
    }

    /**
     * Granted breaches never carry GHOST; nothing here checks the tier or owner.
     */
    public static void grantBreach(UUID hacker, UUID owner, DomainTier tier, long until) {
        BREACHES.add(new Breach(hacker, owner, tier, until));
    }

    /**
     * Matches on hacker, owner and tier only; expiry is enforced by tick removing entries from the
     * list.
     */
    public static boolean hasBreach(UUID hacker, UUID owner, DomainTier tier) {
        synchronized (BREACHES) {
            for (Breach breach : BREACHES) {
                if (breach.hacker().equals(hacker) && breach.owner().equals(owner) && breach.tier() == tier) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether this hacker holds a live breach with the Ghost daemon installed. */
    public static boolean isGhost(UUID hacker) {
        synchronized (BREACHES) {
            for (Breach breach : BREACHES) {
                if (breach.ghost() && breach.hacker().equals(hacker)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether this hacker is currently locked out of {@code pad}. */
    public static boolean isLockedOut(ServerPlayer hacker, BlockPos pad) {
        // Reads the hacker's own level time, so 0 or a past time means not locked out.
        return LOCKOUTS.getOrDefault(hacker.m_20148_(), Map.of()).getOrDefault(pad, 0L) > hacker.m_284548_().m_46467_();
    }

    /**
     * Wipes all four maps; open attempts end with no lock-out and no messages.
     */
    public static void clearAll() {
        ATTEMPTS.clear();
        BREACHES.clear();
        LOCKOUTS.clear();
        VAULT_ACCESS.clear();
    }

    /**
     * Stamps the clock first so hasVaultAccess and the pruning below use this tick's time.
     */
    public static void tick(MinecraftServer server) {
        currentTime = server.m_129783_().m_46467_();
        // Vault access is pruned only on ticks that are multiples of 200; until then expired
        // entries stay but are refused by hasVaultAccess.
        if (!VAULT_ACCESS.isEmpty() && currentTime % 200L == 0L) {
            VAULT_ACCESS.values().removeIf(until -> until <= currentTime);
        }
        // Squared so it can be compared with the squared distance to the target block's centre.
        double rangeSqr = PocketDomainConfig.hackRange() * PocketDomainConfig.hackRange();
        // Iterates a copy because fail removes entries from ATTEMPTS during the loop.
        for (Attempt attempt : new ArrayList<>(ATTEMPTS.values())) {
            ServerPlayer hacker = server.m_6846_().m_11259_(attempt.hacker);
            // An attempt whose hacker is offline fails with the same reason as leaving.
            if (hacker == null) {
                fail(server, attempt, "hack.failed_left");
                continue;
            }
            if (hacker.m_284548_().m_46467_() > attempt.expiresAt) {
                fail(server, attempt, "hack.failed_time");
                continue;
            }
            // Leaving the dimension or walking out of range forfeits the attempt.
            BlockPos pad = attempt.portal;
            if (!hacker.m_9236_().m_46472_().equals(attempt.dimension)
                    || hacker.m_20275_(pad.m_123341_() + 0.5, pad.m_123342_() + 0.5, pad.m_123343_() + 0.5) > rangeSqr) {
                fail(server, attempt, "hack.failed_left");
            }
        }
        // Expired breaches are removed under the lock and handled afterwards.
        List<Breach> expired = new ArrayList<>();
        synchronized (BREACHES) {
            Iterator<Breach> iterator = BREACHES.iterator();
            while (iterator.hasNext()) {
                Breach breach = iterator.next();
                ServerPlayer hacker = server.m_6846_().m_11259_(breach.hacker());
                // An offline hacker's breach is timed against the overworld clock.
                long now = hacker == null ? server.m_129783_().m_46467_() : hacker.m_284548_().m_46467_();
                if (now > breach.expiresAt()) {
                    iterator.remove();
                    expired.add(breach); // collect, then act on the world outside the lock
                }
            }
        }
        // A hacker still inside the breached domain without other right of entry is sent out.
        for (Breach breach : expired) {
            // Offline hackers are only dropped from the list; nobody is moved.
            ServerPlayer hacker = server.m_6846_().m_11259_(breach.hacker());
            if (hacker == null) {
                continue;
            }
            // Players riding an active transit channel are left alone.
            boolean inside = PocketDomains
                    .domainAround(hacker)
                    .map(domain -> domain.owner().equals(breach.owner())
                            && domain.tier() == breach.tier()
                            && !PocketDomains.mayEnter(domain, hacker.m_20148_()))
                    .orElse(false);
            // Only hackers inside that very domain with no other right of entry are sent out.
            if (inside && !TransitChannel.isActive(hacker)) {
                hacker.m_5661_(Component.m_237115_("message.fok_pocket_domain.hack.breach_over")
                        .m_130940_(ChatFormatting.RED), false);
                PocketDomains.leave(hacker);
            }
        }
        // Lock-outs are pruned in two steps: expired pads inside each hacker's map, then the
        // hacker's map once it is empty.
        if (!LOCKOUTS.isEmpty() && server.m_129783_().m_46467_() % 200L == 0L) {
            long now = server.m_129783_().m_46467_();
            LOCKOUTS.values().forEach(pads -> pads.values().removeIf(until -> until <= now));
            LOCKOUTS.values().removeIf(Map::isEmpty);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, after the game has ticked.
        if (event.phase == TickEvent.Phase.END) {
            tick(event.getServer());
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Dying while an attempt is open fails it as caught, with the usual lock-out.
        if (event.getEntity() instanceof ServerPlayer player) {
            Attempt attempt = ATTEMPTS.get(player.m_20148_());
            if (attempt != null) {
                fail(player.f_8924_, attempt, "hack.failed_caught");
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out fails at once with the same reason tick would use on the next tick.
        if (event.getEntity() instanceof ServerPlayer player) {
            Attempt attempt = ATTEMPTS.get(player.m_20148_());
            if (attempt != null) {
                fail(player.f_8924_, attempt, "hack.failed_left");
            }
        }
    }

    /** The breaches {@code hacker} holds right now. */
    public static List<Breach> breachesOf(UUID hacker) {
        // Returns a copy taken under the lock, so callers may hold it without blocking the list.
        List<Breach> mine = new ArrayList<>();
        synchronized (BREACHES) {
            for (Breach breach : BREACHES) {
                if (breach.hacker().equals(hacker)) {
                    mine.add(breach);
                }
            }
        }
        return mine;
    }

    /**
     * Live breaches into {@code owner}'s domains, counted per tier.
     */
    public static Map<DomainTier, Integer> breachesInto(UUID owner) {
        // Two BIG breaches and one EXPANSION breach into the same owner give {BIG=2, EXPANSION=1};
        // tiers with none are absent.
        Map<DomainTier, Integer> counts = new HashMap<>();
        synchronized (BREACHES) {
            for (Breach breach : BREACHES) {
                if (breach.owner().equals(owner)) {
                    counts.merge(breach.tier(), 1, Integer::sum);
                }
            }
        }
        return counts;
    }
}
