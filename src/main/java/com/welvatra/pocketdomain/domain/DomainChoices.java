package com.welvatra.pocketdomain.domain;

import com.welvatra.pocketdomain.augment.PocketDomainAugment;
import com.welvatra.pocketdomain.network.ModNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Asks which domain is meant when nobody has said so — the augment, a portal, a command.
 *
 * <p>A one-off offer that lapses after {@link #OFFER_TICKS}. The server remembers the handshake
 * and checks every "go" against it, so a forged one enters nothing.
 */
@Mod.EventBusSubscriber(modid = "fok_pocket_domain", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DomainChoices {

    /** How long a menu may sit unanswered before the handshake lapses. */
    public static final int OFFER_TICKS = 600;

    /** Where the choice is coming from — each route asks the question a different way. */
    public enum Source { AUGMENT, PORTAL, COMMAND }

    /** One row of the menu, described exactly as the server built it. */
    public record Option(UUID owner, String ownerName, DomainTier tier, boolean built, boolean unlocked) {}

    private record Offer(Source source, List<Option> options, long expiresAt) {}

    /**
     * Each player holds at most one offer, and a new offer replaces the old one.
     */
    private static final Map<UUID, Offer> OFFERS = new ConcurrentHashMap<>();

    private DomainChoices() {}

    // ── What the menu lists ──────────────────────────────────────────────────────────────────────

    /** Every tier, locked ones included — a locked tier is drawn, not hidden. */
    public static List<Option> ownOptions(ServerPlayer player) {
        List<Option> options = new ArrayList<>();
        for (DomainTier tier : DomainTier.values()) {
            boolean unlocked = PocketDomains.isUnlocked(player.f_8924_, player.m_20148_(), tier);
            boolean built = PocketDomains.domainOf(player.f_8924_, player.m_20148_(), tier).isPresent();
            options.add(new Option(player.m_20148_(), player.m_36316_().getName(), tier, built, unlocked));
        }
        return options;
    }

    /** What {@code owner} actually holds — personal tiers are never on offer to a visitor. */
    public static List<Option> visitOptions(ServerPlayer player, UUID owner) {
        List<Option> options = new ArrayList<>();
        for (PocketDomainData.Domain domain : PocketDomains.domainsOf(player.f_8924_, owner)) {
            // Listed domains exist, which is why the options below are marked built and unlocked.
            if (domain.tier().isPersonal()) {
                continue;
            }
            options.add(new Option(owner, domain.ownerName(), domain.tier(), true, true));
        }
        return options;
    }

    // ── Opening a choice ─────────────────────────────────────────────────────────────────────────

    /** Offers the player their own tiers. */
    public static boolean chooseOwn(ServerPlayer player, Source source) {
        return offer(player, source, ownOptions(player));
    }

    /** Offers {@code owner}'s built domains, or says there are none. */
    public static boolean chooseVisit(ServerPlayer player, UUID owner, Source source) {
        List<Option> options = visitOptions(player, owner);
        if (options.isEmpty()) {
            player.m_5661_(
                    Component.m_237110_("message.fok_pocket_domain.portal.no_domain",
                            PocketDomains.data(player.f_8924_).ownerName(owner))
                            .m_130940_(ChatFormatting.GRAY), true);
            return false;
        }
        return offer(player, source, options);
    }

    private static boolean offer(ServerPlayer player, Source source, List<Option> options) {
        // No menu opens while a transit is active, so no offer is recorded.
        if (TransitChannel.isActive(player)) {
            player.m_5661_(Component.m_237115_("message.fok_pocket_domain.in_transit")
                    .m_130940_(ChatFormatting.GRAY), true);
            return false;
        }
        // Any older offer is dropped, so a menu still open on the client cannot be answered later.
        if (options.size() == 1) {
            // One way to go is not a decision; go straight there.
            OFFERS.remove(player.m_20148_());
            return go(player, source, options.get(0));
        }
        // The options are copied so the caller's list cannot change what select() checks against.
        // Expiry is stored as an absolute tick: now plus OFFER_TICKS.
        OFFERS.put(player.m_20148_(), new Offer(source, List.copyOf(options), player.m_284548_().m_46467_() + OFFER_TICKS));
        ModNetworking.openChooser(player, options);
        return true;
    }

    /** The menu a player was offered, or empty when there is none. */
    public static Optional<List<Option>> pending(ServerPlayer player) {
        return Optional.ofNullable(OFFERS.get(player.m_20148_())).map(Offer::options);
    }

    // ── Answering one ────────────────────────────────────────────────────────────────────────────

    /**
     * Takes the player up on whatever was offered them — but only if it *is* an offer.
     *
     * <p>The client dictates nothing: the choice it names is checked against what the server
     * actually put on the screen, which is what stops "enter the domain I feel like" from working.
     */
    public static boolean select(ServerPlayer player, UUID owner, DomainTier tier) {
        // Removed before any check, so every offer is single-use. A wrong or late answer still
        // uses it up.
        Offer offer = OFFERS.remove(player.m_20148_());
        // The expiry tick itself is still accepted. Only later ticks are refused.
        if (offer == null || player.m_284548_().m_46467_() > offer.expiresAt()) {
            return false;
        }
        for (Option option : offer.options()) {
            if (!option.owner().equals(owner) || option.tier() != tier) {
                continue;
            }
            // Locked tiers are shown in the menu, so the lock has to be enforced here.
            if (!option.unlocked()) {
                // The server knows the grant, not the client — so it gets to say no.
                player.m_5661_(Component.m_237110_("message.fok_pocket_domain.tier_locked",
                        tier.displayName()).m_130940_(ChatFormatting.RED), true);
                return false;
            }
            return go(player, offer.source(), option);
        }
        return false; // not something that was offered
    }

    private static boolean go(ServerPlayer player, Source source, Option option) {
        // Checked on every route, including the single-option shortcut that never shows a menu.
        if (PocketDomains.isPocket(player.m_9236_())) {
            // No entering a domain from inside the pocket dimension.
            player.m_5661_(Component.m_237115_("message.fok_pocket_domain.portal.inside")
                    .m_130940_(ChatFormatting.GRAY), true);
            return false;
        }
        if (option.owner().equals(player.m_20148_())) {
            // Only the augment route goes through the cooldown.
            return source == Source.AUGMENT
                    ? PocketDomainAugment.enterOwnWithCooldown(player, option.tier())
                    : PocketDomains.enterOwn(player, option.tier(), null);
        }
        Optional<PocketDomainData.Domain> domain =
                PocketDomains.domainOf(player.f_8924_, option.owner(), option.tier());
        if (domain.isEmpty()) {
            player.m_5661_(Component.m_237110_("message.fok_pocket_domain.portal.no_domain",
                    option.ownerName()).m_130940_(ChatFormatting.GRAY), true);
            return false;
        }
        if (!PocketDomains.mayEnter(domain.get(), player.m_20148_()) && !player.m_20310_(2)) {
            player.m_5661_(Component.m_237110_("message.fok_pocket_domain.portal.denied",
                    option.ownerName()).m_130940_(ChatFormatting.RED), true);
            return false;
        }
        return PocketDomains.enter(player, domain.get(), null);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the offer on logout means a player returns with no pending menu, and the map
        // does not keep the entry.
        OFFERS.remove(event.getEntity().m_20148_());
    }
}
