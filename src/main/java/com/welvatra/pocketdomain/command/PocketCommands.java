/*
 * Builds the /pocket command tree and sends each subcommand to a static handler that takes the
 * player or server from the command source and hands the real work to PocketDomains, DomainChoices
 * or PocketDomainData. Tier words are turned into DomainTier values by tier(), which throws for an
 * unknown id, so each handler gets either a valid tier or null when the argument was left out.
 * Handlers return a count of changed targets or shown entries, or 1 or 0 for success or failure,
 * and report each target's outcome as a success or failure message. The class keeps no mutable
 * state of its own.
 */
package com.welvatra.pocketdomain.command;

import com.welvatra.pocketdomain.domain.DomainChoices;
import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.domain.PocketDomainData;
import com.welvatra.pocketdomain.domain.PocketDomains;
import com.welvatra.pocketdomain.registry.ModItems;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The /pocket command tree. {@code /pocket enter} sends you home when used inside a
 * pocket and into your own domain anywhere else.
 *
 * <p>Players can grant and revoke access, see their guest list, and visit domains they
 * have been granted, optionally naming a tier; operators can list, reset, unlock and
 * relock domains for anyone.</p>
 */
public final class PocketCommands {

    /**
     * The error thrown by tier() for a word that DomainTier.byId does not accept; the typed id
     * goes into the translated message so the player sees what was rejected.
     */
    private static final DynamicCommandExceptionType UNKNOWN_TIER = new DynamicCommandExceptionType(
            id -> Component.m_237110_("command.fok_pocket_domain.unknown_tier", id));

    /**
     * Offers every DomainTier id as a suggestion for each tier argument; suggestions do not
     * restrict input, so any other word still reaches tier() and fails there.
     */
    private static final SuggestionProvider<CommandSourceStack> TIERS =
            (ctx, builder) -> SharedSuggestionProvider.m_82981_(
                    Arrays.stream(DomainTier.values()).map(DomainTier::id), builder);

    private PocketCommands() {}

    /**
     * Registers one "pocket" root. The enter, visit and reset branches run both without and with a
     * trailing tier word, passing null when it is absent; unlock and relock require the tier and
     * share the unlock() handler, with the boolean flag choosing the direction. The list, reset,
     * unlock and relock branches are gated by requires using the same source check that visit
     * treats as operator status. Player and owner arguments can resolve to several profiles; visit
     * uses only the first.
     */
    public static void register(final CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("pocket")
            .then(Commands.m_82127_("enter")
                .executes(ctx -> enter(ctx.getSource(), null))
                .then(Commands.m_82129_("tier", StringArgumentType.word())
                    .suggests(TIERS)
                    .executes(ctx -> enter(ctx.getSource(), tier(ctx)))))
            .then(Commands.m_82127_("leave").executes(ctx -> leave(ctx.getSource())))
            .then(Commands.m_82127_("grant")
                .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                    .executes(ctx -> grant(ctx.getSource(),
                        GameProfileArgument.m_94590_(ctx, "player")))))
            .then(Commands.m_82127_("revoke")
                .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                    .executes(ctx -> revoke(ctx.getSource(),
                        GameProfileArgument.m_94590_(ctx, "player")))))
            .then(Commands.m_82127_("guests").executes(ctx -> guests(ctx.getSource())))
            .then(Commands.m_82127_("info").executes(ctx -> info(ctx.getSource())))
            .then(Commands.m_82127_("visit")
                .then(Commands.m_82129_("owner", GameProfileArgument.m_94584_())
                    .executes(ctx -> visit(ctx.getSource(), GameProfileArgument.m_94590_(ctx, "owner"), null))
                    .then(Commands.m_82129_("tier", StringArgumentType.word())
                        .suggests(TIERS)
                        .executes(ctx -> visit(ctx.getSource(), GameProfileArgument.m_94590_(ctx, "owner"),
                                tier(ctx))))))
            .then(Commands.m_82127_("list")
                .requires(s -> s.m_6761_(2))
                .executes(ctx -> list(ctx.getSource())))
            .then(Commands.m_82127_("reset")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("owner", GameProfileArgument.m_94584_())
                    .executes(ctx -> reset(ctx.getSource(), GameProfileArgument.m_94590_(ctx, "owner"), null))
                    .then(Commands.m_82129_("tier", StringArgumentType.word())
                        .suggests(TIERS)
                        .executes(ctx -> reset(ctx.getSource(), GameProfileArgument.m_94590_(ctx, "owner"),
                                tier(ctx))))))
            .then(Commands.m_82127_("unlock")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                    .then(Commands.m_82129_("tier", StringArgumentType.word())
                        .suggests(TIERS)
                        .executes(ctx -> unlock(ctx.getSource(), GameProfileArgument.m_94590_(ctx, "player"),
                                tier(ctx), true)))))
            .then(Commands.m_82127_("relock")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                    .then(Commands.m_82129_("tier", StringArgumentType.word())
                        .suggests(TIERS)
                        .executes(ctx -> unlock(ctx.getSource(), GameProfileArgument.m_94590_(ctx, "player"),
                                tier(ctx), false)))))
        );
    }

    /** The tier named on the command line. */
    private static DomainTier tier(final CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // The raw word as typed; matching against tier ids happens in byId.
        String id = StringArgumentType.getString(ctx, "tier");
        // An unknown id becomes a CommandSyntaxException; because tier(ctx) is evaluated as an
        // argument inside the executes lambda, the handler is never called with a bad tier.
        return DomainTier.byId(id).orElseThrow(() -> UNKNOWN_TIER.create(id));
    }

    private static int enter(final CommandSourceStack source, final DomainTier tier)
            throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // Inside: this is the way home. Outside: the same word means "go in".
        if (PocketDomains.isPocket(player.m_9236_())) return PocketDomains.leave(player) ? 1 : 0;
        // A named tier skips the choice step and enters that tier directly; true maps to 1 and
        // false to 0, so a refused entry reports the command as failed.
        if (tier != null) return PocketDomains.enterOwn(player, tier, null) ? 1 : 0;
        // With no tier named, DomainChoices decides what happens, tagged as a command request
        // rather than another source.
        return DomainChoices.chooseOwn(player, DomainChoices.Source.COMMAND) ? 1 : 0;
    }

    private static int leave(final CommandSourceStack source) throws CommandSyntaxException {
        return PocketDomains.leave(source.m_81375_()) ? 1 : 0;
    }

    /**
     * Counts successful grants and returns that count; granting to two profiles where one fails
     * returns 1. A failure is reported by name and does not stop the loop over the remaining
     * targets.
     */
    private static int grant(final CommandSourceStack source, final Collection<GameProfile> targets)
            throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        int done = 0;
        for (GameProfile target : targets) {
            // The owner's own UUID and profile name are passed along with the target's, so the
            // grant is recorded against the caller's domains.
            if (PocketDomains.grant(owner.f_8924_, owner.m_20148_(), owner.m_36316_().getName(),
                    target.getId(), target.getName())) {
                done++;
                source.m_288197_(() -> Component.m_237110_("message.fok_pocket_domain.granted", target.getName())
                        .m_130940_(ChatFormatting.GREEN), false);
                // The target is looked up among connected players by UUID; a target who is not
                // online gets no notice, hence the null check.
                ServerPlayer online = owner.f_8924_.m_6846_().m_11259_(target.getId());
                if (online != null) {
                    online.m_5661_(
                            Component.m_237110_("message.fok_pocket_domain.granted_to_you",
                                    owner.m_36316_().getName()).m_130940_(ChatFormatting.AQUA), false);
                }
            } else {
                source.m_81352_(Component.m_237110_("message.fok_pocket_domain.grant_failed", target.getName()));
            }
        }
        return done;
    }

    /**
     * Follows the same counting pattern as grant: the result is the number of profiles actually
     * removed, and each failure is reported by name while the loop continues.
     */
    private static int revoke(final CommandSourceStack source, final Collection<GameProfile> targets)
            throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        int done = 0;
        for (GameProfile target : targets) {
            // Revoking touches only the caller's own guest list. A removed player inside one of the
            // caller's domains is told and sent out.
            if (PocketDomains.revoke(owner.f_8924_, owner.m_20148_(), target.getId())) {
                done++;
                source.m_288197_(() -> Component.m_237110_("message.fok_pocket_domain.revoked", target.getName())
                        .m_130940_(ChatFormatting.YELLOW), false);
            } else {
                source.m_81352_(Component.m_237110_("message.fok_pocket_domain.revoke_failed", target.getName()));
            }
        }
        return done;
    }

    /**
     * Lists the caller's guests by the names held in PocketDomainData. An empty list shows a
     * "none" line and returns 0; otherwise a header with the count, one line per entry in the
     * map's iteration order, and the count as the result.
     */
    private static int guests(final CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        Map<UUID, String> guests = PocketDomains.data(owner.f_8924_).guests(owner.m_20148_());
        if (guests.isEmpty()) {
            source.m_288197_(() -> Component.m_237115_("command.fok_pocket_domain.guests.none")
                    .m_130940_(ChatFormatting.GRAY), false);
            return 0;
        }
        source.m_288197_(() -> Component.m_237110_("command.fok_pocket_domain.guests.header", guests.size())
                .m_130940_(ChatFormatting.AQUA), false);
        guests.forEach((id, name) -> source.m_288197_(
                () -> Component.m_237110_("command.fok_pocket_domain.guests.entry", name)
                        .m_130940_(ChatFormatting.GRAY), false));
        return guests.size();
    }

    /**
     * Prints, in order: each unlocked tier with its index and origin or an unbuilt note, one hint
     * for a still-locked tier, the guest count, every owner whose domain is open to the player,
     * and the domain the player is inside, if any. It returns 1 whatever was printed.
     */
    private static int info(final CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        PocketDomainData data = PocketDomains.data(player.f_8924_);
        // Every tier this player has opened, and where each one is.
        List<DomainTier> unlocked = PocketDomains.unlockedTiers(player.f_8924_, player.m_20148_());
        for (DomainTier tier : unlocked) {
            // A tier can be unlocked before its domain exists, which is why the lookup is an
            // Optional and has an unbuilt branch.
            Optional<PocketDomainData.Domain> built = data.domain(player.m_20148_(), tier);
            if (built.isPresent()) {
                PocketDomainData.Domain domain = built.get();
                source.m_288197_(() -> Component.m_237110_("command.fok_pocket_domain.info.own",
                        tier.displayName(), domain.index(),
                        domain.origin().m_123341_(), domain.origin().m_123342_(), domain.origin().m_123343_())
                        .m_130940_(ChatFormatting.AQUA), false);
            } else {
                source.m_288197_(() -> Component.m_237110_("command.fok_pocket_domain.info.unbuilt",
                        tier.displayName()).m_130940_(ChatFormatting.AQUA), false);
            }
        }
        // One hint at a time: the next core to find.
        for (DomainTier tier : DomainTier.values()) {
            // Tiers without a core have nothing to hint at and unlocked tiers need no hint; with
            // the break below, only the first qualifying tier in DomainTier order is shown. For
            // example, if the first core tier is unlocked and the second is not, the hint names
            // the second tier's core.
            if (!tier.hasCore() || unlocked.contains(tier)) continue;
            source.m_288197_(() -> Component.m_237110_("command.fok_pocket_domain.info.next_core",
                    ModItems.coreFor(tier).m_41466_(), tier.displayName())
                    .m_130940_(ChatFormatting.GRAY), false);
            break;
        }
        // Counts the guests on this player's own list, the same figure the guests subcommand
        // shows.
        int guests = data.guests(player.m_20148_()).size();
        source.m_288197_(() -> Component.m_237110_("command.fok_pocket_domain.info.guests", guests)
                .m_130940_(ChatFormatting.GRAY), false);
        for (UUID owner : data.ownersOpenTo(player.m_20148_())) {
            // The owner's name comes from PocketDomainData by UUID, not from a live player lookup.
            String name = data.ownerName(owner);
            source.m_288197_(() -> Component.m_237110_("command.fok_pocket_domain.info.open", name)
                    .m_130940_(ChatFormatting.GRAY), false);
        }
        // This line is printed only when domainAround returns a domain for the player's current
        // position.
        PocketDomains.domainAround(player).ifPresent(d ->
                source.m_288197_(() -> Component.m_237110_(
                        "command.fok_pocket_domain.info.inside", d.ownerName(), d.tier().displayName())
                        .m_130940_(ChatFormatting.DARK_AQUA), false));
        return 1;
    }

    /**
     * Only the first resolved profile is used; an empty collection returns 0 with no message.
     * Permission is checked before the inside-pocket test, so a denied player standing in a pocket
     * sees the denial, not the inside message.
     */
    private static int visit(final CommandSourceStack source, final Collection<GameProfile> owners,
            final DomainTier tier) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        GameProfile owner = owners.stream().findFirst().orElse(null);
        if (owner == null) return 0;
        // Only a guest, the owner themselves or an op may visit.
        boolean guest = PocketDomains.data(player.f_8924_).isGuest(owner.getId(), player.m_20148_());
        // Access passes if any one test holds: an operator who is neither a guest nor the owner
        // gets through because the last condition is false.
        if (!guest && !owner.getId().equals(player.m_20148_()) && !source.m_6761_(2)) {
            source.m_81352_(Component.m_237110_("message.fok_pocket_domain.portal.denied", owner.getName()));
            return 0;
        }
        // Visiting is refused from inside a pocket.
        if (PocketDomains.isPocket(player.m_9236_())) {
            source.m_81352_(Component.m_237115_("message.fok_pocket_domain.portal.inside"));
            return 0;
        }
        // With no tier, DomainChoices picks among the owner's domains for the visitor.
        if (tier == null) {
            return DomainChoices.chooseVisit(player, owner.getId(), DomainChoices.Source.COMMAND) ? 1 : 0;
        }
        Optional<PocketDomainData.Domain> domain =
                PocketDomains.domainOf(player.f_8924_, owner.getId(), tier);
        // With a tier named, the owner's domain of that tier must be returned by domainOf; an
        // empty result reports no_domain and returns 0.
        if (domain.isEmpty()) {
            source.m_81352_(Component.m_237110_("message.fok_pocket_domain.portal.no_domain", owner.getName()));
            return 0;
        }
        return PocketDomains.enter(player, domain.get(), null) ? 1 : 0;
    }

    /**
     * Runs once per owner and tier pair and counts each reset that PocketDomains.reset reports as
     * done; with two owners and no tier named, reset is called once for every DomainTier value for
     * each owner. Success lines pass true as the second argument, unlike the player-facing
     * handlers.
     */
    private static int reset(final CommandSourceStack source, final Collection<GameProfile> owners,
            final DomainTier tier) {
        int done = 0;
        for (GameProfile owner : owners) {
            // One tier, or every tier when none is named.
            for (DomainTier t : tier == null ? DomainTier.values() : new DomainTier[] { tier }) {
                if (PocketDomains.reset(source.m_81377_(), owner.getId(), t)) {
                    done++;
                    source.m_288197_(() -> Component.m_237110_("command.fok_pocket_domain.reset.done",
                            owner.getName(), t.displayName()).m_130940_(ChatFormatting.YELLOW), true);
                }
            }
        }
        // A single failure message covers the whole run and appears only when nothing was reset
        // for any owner or tier.
        if (done == 0) source.m_81352_(Component.m_237115_("command.fok_pocket_domain.reset.nothing"));
        return done;
    }

    /**
     * Opens a tier to a player by hand, or locks it again. It does not give them the
     * core.
     */
    private static int unlock(final CommandSourceStack source, final Collection<GameProfile> players,
            final DomainTier tier, final boolean open) {
        int done = 0;
        // Fetched once before the loop because relocking goes straight to the data, while
        // unlocking goes through PocketDomains.unlock, which also takes the profile name.
        PocketDomainData data = PocketDomains.data(source.m_81377_());
        for (GameProfile profile : players) {
            boolean changed = open
                    ? PocketDomains.unlock(source.m_81377_(), profile.getId(), profile.getName(), tier)
                    : data.relock(profile.getId(), tier);
            // A false result means nothing changed, and is reported as already unlocked or already
            // relocked for that player and tier.
            if (changed) {
                done++;
                source.m_288197_(() -> Component.m_237110_(
                        open ? "command.fok_pocket_domain.unlock.done" : "command.fok_pocket_domain.relock.done",
                        profile.getName(), tier.displayName()).m_130940_(ChatFormatting.YELLOW), true);
            } else {
                source.m_81352_(Component.m_237110_(
                        open ? "command.fok_pocket_domain.unlock.already" : "command.fok_pocket_domain.relock.already",
                        profile.getName(), tier.displayName()));
            }
        }
        // The count of players whose state changed; players already in the requested state add
        // nothing.
        return done;
    }

    /**
     * Shows a header with data.count(), then one line per domain from data.all() giving owner,
     * tier, index, origin coordinates and guest count, and returns data.count().
     */
    private static int list(final CommandSourceStack source) {
        PocketDomainData data = PocketDomains.data(source.m_81377_());
        source.m_288197_(() -> Component.m_237110_("command.fok_pocket_domain.list.header", data.count())
                .m_130940_(ChatFormatting.AQUA), false);
        for (PocketDomainData.Domain domain : data.all()) {
            source.m_288197_(() -> Component.m_237110_("command.fok_pocket_domain.list.entry",
                    domain.ownerName(), domain.tier().displayName(), domain.index(),
                    domain.origin().m_123341_(), domain.origin().m_123342_(), domain.origin().m_123343_(),
                    domain.guests().size()).m_130940_(ChatFormatting.GRAY), false);
        }
        return data.count();
    }
}
