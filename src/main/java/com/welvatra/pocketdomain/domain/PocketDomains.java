package com.welvatra.pocketdomain.domain;

import com.welvatra.pocketdomain.PocketDomainMod;
import com.welvatra.pocketdomain.config.PocketDomainConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The high-level verbs of the mod — the one place that ties the data store, the
 * world builder and the transit channel together, so the rules live in exactly
 * one spot.
 */
public final class PocketDomains {

    /** The dedicated pocket realm. */
    public static final ResourceKey<Level> DIMENSION = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("fok_pocket_domain", "pocket"));

    /**
     * Static-only holder; never instantiated.
     */
    private PocketDomains() {}

    /* --------------------------------------------------------------- */
    /* Lookups                                                          */
    /* --------------------------------------------------------------- */

    public static boolean isPocket(Level level) {
        // Compares only the dimension key, so any level registered under this key counts as the
        // pocket realm.
        return level.m_46472_().equals(DIMENSION);
    }

    /** The pocket realm level, if it has been loaded this session. */
    public static Optional<ServerLevel> level(MinecraftServer server) {
        // Empty whenever the realm level is not loaded; every caller that builds, clears or
        // teleports checks this first.
        return Optional.ofNullable(server.m_129880_(DIMENSION));
    }

    public static PocketDomainData data(MinecraftServer server) {
        return PocketDomainData.get(server);
    }

    /**
     * Returns the player's domain for {@code tier}, creating and building it if
     * it does not exist yet. Empty only if the realm level is not loaded.
     */
    public static Optional<PocketDomainData.Domain> getOrCreate(
            MinecraftServer server, UUID owner, String ownerName, DomainTier tier) {
        Optional<ServerLevel> level = level(server);
        if (level.isEmpty()) {
            // Nothing is written to the data store here, so a later call can still create the
            // domain once the realm loads.
            PocketDomainMod.LOGGER.error(
                    "Pocket realm {} is not loaded; cannot create a domain for {}",
                    DIMENSION.m_135782_(), ownerName);
            return Optional.empty();
        }

        PocketDomainData data = data(server);
        Optional<PocketDomainData.Domain> existing = data.domain(owner, tier);
        // A domain keeps whatever layout it was created with. The config values below are read
        // only when the domain is first created.
        if (existing.isPresent()) {
            // Self-heal: a region that is no longer intact is repaired as soon as
            // its owner touches it.
            if (!DomainBuilder.isBuilt(level.get(), existing.get())) {
                DomainBuilder.repair(level.get(), existing.get());
            }
            return existing;
        }

        // Only BIG takes its height from config; every other tier uses its own fixed height.
        int height = tier == DomainTier.BIG
                ? PocketDomainConfig.boxHeight()
                : tier.defaultHeight();
        // The record is created before the region is built, so a failed build leaves a record that
        // the self-heal above repairs on the next call.
        PocketDomainData.Domain domain = data.create(owner, ownerName, tier,
                PocketDomainConfig.gridSpacing(),
                PocketDomainConfig.boxBaseY(),
                PocketDomainConfig.groundLayers(),
                height);
        DomainBuilder.build(level.get(), domain);
        return Optional.of(domain);
    }

    public static Optional<PocketDomainData.Domain> domainOf(
            MinecraftServer server, UUID owner, DomainTier tier) {
        return data(server).domain(owner, tier);
    }

    public static List<PocketDomainData.Domain> domainsOf(MinecraftServer server, UUID owner) {
        return data(server).domainsOf(owner);
    }

    public static Optional<PocketDomainData.Domain> domainAt(MinecraftServer server, BlockPos pos) {
        return data(server).domainAt(pos);
    }

    /**
     * The domain containing the player's feet, or failing that the domain whose
     * column they stand in. Empty outside the pocket realm.
     */
    public static Optional<PocketDomainData.Domain> domainAround(ServerPlayer player) {
        // Both lookups below would match pocket-realm coordinates against positions in other
        // worlds, so this gate must stay.
        if (!isPocket(player.m_9236_())) {
            return Optional.empty();
        }
        PocketDomainData data = data(player.f_8924_);
        BlockPos feet = player.m_20183_();
        // The box containing the feet first.
        Optional<PocketDomainData.Domain> byBox = data.domainAt(feet);
        if (byBox.isPresent()) {
            return byBox;
        }
        // Otherwise any domain whose column the player stands in.
        return data.domainUnderColumn(feet.m_123341_(), feet.m_123343_());
    }

    /* --------------------------------------------------------------- */
    /* Tiers                                                            */
    /* --------------------------------------------------------------- */

    public static boolean isUnlocked(MinecraftServer server, UUID player, DomainTier tier) {
        // Tiers without a core count as unlocked for everyone and are never stored.
        return !tier.hasCore() || data(server).isUnlocked(player, tier);
    }

    public static List<DomainTier> unlockedTiers(MinecraftServer server, UUID player) {
        List<DomainTier> out = new ArrayList<>();
        for (DomainTier tier : DomainTier.values()) {
            if (isUnlocked(server, player, tier)) {
                out.add(tier);
            }
        }
        return out;
    }

    /** Result of asking whether a player may unlock a tier right now. */
    public enum UnlockCheck { OK, ALREADY, NEEDS_PREVIOUS }

    public static UnlockCheck canUnlock(MinecraftServer server, UUID player, DomainTier tier) {
        // ALREADY is checked before the previous-tier rule, so an unlocked tier never reports
        // NEEDS_PREVIOUS. A tier with no previous tier is OK as soon as it is locked.
        if (isUnlocked(server, player, tier)) {
            return UnlockCheck.ALREADY;
        }
        Optional<DomainTier> previous = tier.previous();
        if (previous.isPresent() && !isUnlocked(server, player, previous.get())) {
            return UnlockCheck.NEEDS_PREVIOUS;
        }
        return UnlockCheck.OK;
    }

    /**
     * Marks {@code tier} unlocked for {@code player}. Tiers without a core cannot
     * be unlocked this way.
     *
     * @return true if the tier was newly unlocked
     */
    public static boolean unlock(MinecraftServer server, UUID player, String name, DomainTier tier) {
        // A core-less tier is already unlocked through isUnlocked, so false here means "nothing to
        // add", not "refused".
        if (!tier.hasCore()) {
            return false;
        }
        boolean added = data(server).unlock(player, name, tier);
        if (added) {
            PocketDomainMod.LOGGER.info("{} unlocked the {} domain", name, tier.id());
        }
        return added;
    }

    /* --------------------------------------------------------------- */
    /* Trust                                                            */
    /* --------------------------------------------------------------- */

    /**
     * Whether {@code player} may walk into {@code domain}.
     *
     * <ul>
     *   <li>A personal domain is owner-only; nobody else is ever let in.</li>
     *   <li>Otherwise the owner and explicitly invited guests may enter.</li>
     *   <li>Someone holding a breach to this owner's domain is let in as well
     *       ({@link PortalHacks}).</li>
     * </ul>
     */
    public static boolean mayEnter(PocketDomainData.Domain domain, UUID player) {
        // Checked first so that neither guest status nor a breach can open a personal domain.
        if (domain.tier().isPersonal()) {
            return domain.isOwner(player);
        }
        return domain.isOwner(player)
                || domain.isGuest(player)
                || PortalHacks.hasBreach(player, domain.owner(), domain.tier());
    }

    /**
     * Whether {@code player} may build inside {@code domain}. The owner always
     * can; a personal domain admits nobody else; otherwise a granted guest needs
     * {@link PocketDomainConfig#guestsMayBuild()} and an operator always can.
     */
    public static boolean mayBuild(PocketDomainData.Domain domain, Player player) {
        if (domain.isOwner(player.m_20148_())) {
            return true;
        }
        // Placed before the operator check, so operators cannot build in someone else's personal
        // domain either.
        if (domain.tier().isPersonal()) {
            return false;
        }
        // A guest gets the guest rule and never reaches the operator check, so an operator who is
        // also a guest follows the guestsMayBuild setting.
        if (domain.isGuest(player.m_20148_())) {
            return PocketDomainConfig.guestsMayBuild();
        }
        // Permission level 2 is the operator level that the method comment refers to.
        return player.m_20310_(2);
    }

    /* --------------------------------------------------------------- */
    /* Build protection                                                 */
    /* --------------------------------------------------------------- */

    /**
     * Whether {@code player} may modify the block at {@code pos}. Positions
     * outside any claimed domain, the domain's shell and fixtures, and domains
     * the player may not build in answer with a reason to show; otherwise empty.
     */
    public static Optional<Component> denyModify(MinecraftServer server, Player player, BlockPos pos) {
        Optional<PocketDomainData.Domain> domain = domainAt(server, pos);
        if (domain.isEmpty()) {
            // Anything in the realm that lies outside every box is refused, so the space between
            // domains cannot be edited.
            return Optional.of(Component.m_237115_("message.fok_pocket_domain.protect.outside"));
        }
        // Placed before the trust check, so the owner is refused here as well.
        if (domain.get().isShell(pos) || domain.get().isFixture(pos)) {
            // Shell and the built-in fixtures are off-limits to everyone, owner included.
            return Optional.of(Component.m_237115_("message.fok_pocket_domain.protect.shell"));
        }
        if (!mayBuild(domain.get(), player)) {
            return Optional.of(Component.m_237110_("message.fok_pocket_domain.protect.owner",
                    domain.get().ownerName()));
        }
        return Optional.empty();
    }

    /* --------------------------------------------------------------- */
    /* Guests                                                           */
    /* --------------------------------------------------------------- */

    /**
     * Grants {@code guest} trust in {@code owner}'s domain.
     *
     * @return the result reported by the data store
     */
    public static boolean grant(
            MinecraftServer server, UUID owner, String ownerName, UUID guest, String guestName) {
        return data(server).grant(owner, ownerName, guest, guestName);
    }

    /**
     * Revokes {@code guest}'s trust in the owner's domain, and—so a domain really
     * shuts to them—immediately expels them from it if they are standing inside
     * the owner's domain right now.
     */
    public static boolean revoke(MinecraftServer server, UUID owner, UUID guest) {
        boolean revoked = data(server).revoke(owner, guest);
        if (!revoked) {
            return false;
        }
        // Null when the guest is offline. There is nobody to expel then, and the revoke still
        // counts.
        ServerPlayer present = server.m_6846_().m_11259_(guest);
        // Matches on the owner rather than on one domain, so the guest is expelled from any of
        // that owner's domains, found by box or by column.
        if (present != null
                && domainAround(present).map(d -> d.owner().equals(owner)).orElse(false)) {
            present.m_5661_(
                    Component.m_237115_("message.fok_pocket_domain.revoked_inside")
                            .m_130940_(ChatFormatting.RED),
                    false);
            leave(present);
        }
        return true;
    }

    /* --------------------------------------------------------------- */
    /* Reset                                                            */
    /* --------------------------------------------------------------- */

    /**
     * Wipes {@code owner}'s domain for {@code tier}: anyone standing inside is
     * sent out first, then the region is cleared and the domain record removed.
     *
     * @return true if a domain was reset; false if none existed or no realm is loaded
     */
    public static boolean reset(MinecraftServer server, UUID owner, DomainTier tier) {
        Optional<PocketDomainData.Domain> found = domainOf(server, owner, tier);
        Optional<ServerLevel> level = level(server);
        // Also false when the record exists but the realm is not loaded. Nothing is torn down
        // without a level to clear.
        if (found.isEmpty() || level.isEmpty()) {
            return false;
        }
        PocketDomainData.Domain domain = found.get();

        // Recall anyone standing inside before the hull is torn down around them.
        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            // A transit into this domain from outside is dropped too, as its arrival is cleared.
            if (arrival(domain).equals(TransitChannel.destination(online))) {
                TransitChannel.cancel(online);
            }
            // Only players inside the box are moved. Someone above or below it stays in the realm
            // and can be placed later by rescue.
            if (isPocket(online.m_9236_()) && domain.contains(online.m_20183_())) {
                // Drops any pending fade first so a queued arrival cannot land the player back in
                // the region after it is cleared.
                TransitChannel.cancel(online);
                online.m_5661_(Component.m_237115_("message.fok_pocket_domain.reset_inside")
                        .m_130940_(ChatFormatting.RED), false);
                // A direct move with no fade, because the hull is removed in this same call.
                Teleports.perform(online, exitFor(online));
                // Cleared after exitFor has already used it, so the player's next entry records a
                // fresh return point.
                data(server).clearReturnPoint(online.m_20148_());
            }
        }

        // Players are moved out first, then the blocks are cleared, then the record is removed.
        // After this the owner's next getOrCreate builds a new domain.
        DomainBuilder.clear(level.get(), domain);
        data(server).remove(owner, tier);

        PocketDomainMod.LOGGER.info("Reset the {} pocket domain #{} of {}",
                tier.id(), domain.index(), domain.ownerName());
        return true;
    }

    /* --------------------------------------------------------------- */
    /* Travel                                                           */
    /* --------------------------------------------------------------- */

    /** Where to arrive inside {@code domain}. */
    public static Destination arrival(PocketDomainData.Domain domain) {
        // Pitch is always level on arrival; the yaw comes from the layout.
        return new Destination(DIMENSION, domain.arrival(), DomainLayout.arrivalYaw(), 0.0F);
    }

    /**
     * Enters or creates the player's own domain.
     *
     * @param onArrival optional hook run once the player has landed
     */
    public static boolean enterOwn(ServerPlayer player, DomainTier tier, @Nullable Runnable onArrival) {
        // Checked before getOrCreate so that a locked tier never gets a region built.
        if (!isUnlocked(player.f_8924_, player.m_20148_(), tier)) {
            player.m_5661_(
                    Component.m_237110_("message.fok_pocket_domain.tier_locked",
                                    tier.displayName())
                            .m_130940_(ChatFormatting.RED),
                    true);
            return false;
        }
        // Also checked before creation, so a player already in transit never triggers a build.
        if (TransitChannel.isActive(player)) {
            player.m_5661_(
                    Component.m_237115_("message.fok_pocket_domain.in_transit")
                            .m_130940_(ChatFormatting.GRAY),
                    true);
            return false;
        }
        Optional<PocketDomainData.Domain> domain = getOrCreate(
                player.f_8924_, player.m_20148_(),
                player.m_36316_().getName(), tier);
        return domain.isPresent() && enter(player, domain.get(), onArrival);
    }

    /**
     * Sends {@code player} through the transit channel into {@code domain}.
     * Records their return point when they come from outside the realm, so
     * {@link #leave(ServerPlayer)} brings them back there.
     */
    public static boolean enter(
            ServerPlayer player, PocketDomainData.Domain domain, @Nullable Runnable onArrival) {
        // A personal domain admits only its owner, even if invited or trusted.
        if (domain.tier().isPersonal() && !domain.isOwner(player.m_20148_())) {
            player.m_5661_(
                    Component.m_237110_("message.fok_pocket_domain.personal_only", domain.ownerName())
                            .m_130940_(ChatFormatting.RED),
                    true);
            return false;
        }
        if (TransitChannel.isActive(player)) {
            player.m_5661_(
                    Component.m_237115_("message.fok_pocket_domain.in_transit")
                            .m_130940_(ChatFormatting.GRAY),
                    true);
            return false;
        }

        // Only remember where the journey began; re-entering from inside the realm keeps
        // the original record so a domain-to-domain hop cannot strand them.
        if (!isPocket(player.m_9236_())) {
            // The return point is written before the transit starts. If the transit is then
            // cancelled, the stale record stays, and exitFor still accepts it because it points
            // outside the realm.
            data(player.f_8924_).setReturnPoint(player.m_20148_(),
                    new PocketDomainData.ReturnPoint(
                            player.m_9236_().m_46472_(), player.m_20182_(),
                            player.m_146908_(), player.m_146909_()));
        }

        boolean own = domain.isOwner(player.m_20148_());
        player.m_5661_(own
                ? Component.m_237110_("message.fok_pocket_domain.entering_own",
                                domain.tier().displayName())
                        .m_130940_(ChatFormatting.AQUA)
                : Component.m_237110_("message.fok_pocket_domain.entering",
                                domain.ownerName(), domain.tier().displayName())
                        .m_130940_(ChatFormatting.AQUA),
                true);
        // The player is sent to the domain's arrival point and not to their old position inside
        // it.
        return TransitChannel.start(player, arrival(domain), onArrival);
    }

    /**
     * Returns {@code player} from the pocket realm to where they entered from —
     * the recorded return point, else their respawn point, else the world spawn.
     */
    public static boolean leave(ServerPlayer player) {
        // Outside the realm there is nothing to leave from, and any recorded return point is left
        // untouched.
        if (!isPocket(player.m_9236_())) {
            player.m_5661_(
                    Component.m_237115_("message.fok_pocket_domain.not_inside")
                            .m_130940_(ChatFormatting.GRAY),
                    true);
            return false;
        }
        if (TransitChannel.isActive(player)) {
            player.m_5661_(
                    Component.m_237115_("message.fok_pocket_domain.in_transit")
                            .m_130940_(ChatFormatting.GRAY),
                    true);
            return false;
        }

        Destination exit = exitFor(player);
        player.m_5661_(
                Component.m_237115_("message.fok_pocket_domain.leaving")
                        .m_130940_(ChatFormatting.AQUA),
                true);
        // The record is cleared only after a successful arrival. A cancelled or failed trip keeps
        // it for the next attempt.
        return TransitChannel.start(player, exit, () ->
                data(player.f_8924_).clearReturnPoint(player.m_20148_()));
    }

    /** Where {@code player} should emerge if they leave the realm right now. */
    public static Destination exitFor(ServerPlayer player) {
        MinecraftServer server = player.f_8924_;

        Optional<PocketDomainData.ReturnPoint> recorded =
                data(server).returnPoint(player.m_20148_());
        // A recorded point is skipped if it lies in the realm itself or if its level is not loaded
        // right now. In both cases the bed and spawn fallbacks below are used instead.
        if (recorded.isPresent()
                && !recorded.get().dimension().equals(DIMENSION)
                && server.m_129880_(recorded.get().dimension()) != null) {
            return recorded.get().toDestination();
        }

        // No usable recorded return: honor the player's bed or respawn point when that world is loaded.
        BlockPos bed = player.m_8961_();
        // A respawn point inside the realm is ignored, so leaving can never land the player back
        // in the realm.
        if (bed != null && !player.m_8963_().equals(DIMENSION)) {
            ServerLevel respawnLevel = server.m_129880_(player.m_8963_());
            if (respawnLevel != null) {
                Optional<Vec3> respawn = Player.m_36130_(
                        respawnLevel, bed, player.m_8962_(),
                        player.m_8964_(), true);
                // Empty when the respawn block is missing or obstructed. The code then falls
                // through to the world spawn.
                if (respawn.isPresent()) {
                    return new Destination(player.m_8963_(),
                            respawn.get(), player.m_8962_(), 0.0F);
                }
            }
        }

        ServerLevel overworld = server.m_129783_();
        // Takes the top surface at the overworld spawn so the player never emerges inside terrain.
        BlockPos spawn = overworld.m_5452_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, overworld.m_220360_());
        return new Destination(overworld.m_46472_(), Vec3.m_82539_(spawn),
                overworld.m_220361_(), 0.0F);
    }

    /* --------------------------------------------------------------- */
    /* Recovery                                                         */
    /* --------------------------------------------------------------- */

    /**
     * Puts a stray player somewhere safe: back to the arrival point of the
     * domain around them, or out of the realm if they are over no domain.
     * Does nothing while they are in transit.
     */
    public static void rescue(ServerPlayer player) {
        // Skipped while in transit so that a rescue move cannot race the pending arrival.
        if (TransitChannel.isActive(player)) {
            return;
        }
        Optional<PocketDomainData.Domain> domain = domainAround(player);
        // A player found only by column is returned to that domain's arrival point, not to the
        // position they held.
        if (domain.isPresent()) {
            Teleports.perform(player, arrival(domain.get()));
        } else {
            // Not over any domain — send them out of the realm.
            Teleports.perform(player, exitFor(player));
        }
    }
}
