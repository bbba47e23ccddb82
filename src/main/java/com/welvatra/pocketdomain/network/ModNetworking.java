/*
 * Owns the one SimpleChannel for the mod's packets and the helpers that send server-to-client
 * packets to a single player. register binds each packet class to a numeric id taken from packetId
 * in call order, so it must run before any send. Every send helper returns early for a FakePlayer
 * or for a player whose f_8906_ is null. openAccessScreen builds the access panel from four
 * sources: the owner's stored guest map, the online player list, the tiers the owner has unlocked
 * and the portal's current link.
 */
package com.welvatra.pocketdomain.network;

import com.welvatra.pocketdomain.block.PocketPortalBlockEntity;
import com.welvatra.pocketdomain.domain.DomainChoices;
import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.domain.PocketDomains;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {

    /**
     * The two equals checks accept only a peer that reports this same string.
     */
    private static final String PROTOCOL_VERSION = "4";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("fok_pocket_domain", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Incremented once per registered message, so the nine messages get ids 0 through 8 in
     * registration order.
     */
    private static int packetId = 0;

    private ModNetworking() {
    }

    public static void register() {
        // The order of these calls fixes the ids, from FadePacket at 0 to HackResultPacket at 8.
        // Both sides must register in the same order for the ids to agree.
        CHANNEL.messageBuilder(FadePacket.class, packetId++)
                .encoder(FadePacket::encode)
                .decoder(FadePacket::decode)
                .consumerMainThread(FadePacket::handle)
                .add();
        CHANNEL.messageBuilder(OpenAccessScreenPacket.class, packetId++)
                .encoder(OpenAccessScreenPacket::encode)
                .decoder(OpenAccessScreenPacket::decode)
                .consumerMainThread(OpenAccessScreenPacket::handle)
                .add();
        CHANNEL.messageBuilder(AccessUpdatePacket.class, packetId++)
                .encoder(AccessUpdatePacket::encode)
                .decoder(AccessUpdatePacket::decode)
                .consumerMainThread(AccessUpdatePacket::handle)
                .add();
        CHANNEL.messageBuilder(OpenChooserPacket.class, packetId++)
                .encoder(OpenChooserPacket::encode)
                .decoder(OpenChooserPacket::decode)
                .consumerMainThread(OpenChooserPacket::handle)
                .add();
        CHANNEL.messageBuilder(SelectDomainPacket.class, packetId++)
                .encoder(SelectDomainPacket::encode)
                .decoder(SelectDomainPacket::decode)
                .consumerMainThread(SelectDomainPacket::handle)
                .add();
        CHANNEL.messageBuilder(LinkPortalPacket.class, packetId++)
                .encoder(LinkPortalPacket::encode)
                .decoder(LinkPortalPacket::decode)
                .consumerMainThread(LinkPortalPacket::handle)
                .add();
        CHANNEL.messageBuilder(OpenHackScreenPacket.class, packetId++)
                .encoder(OpenHackScreenPacket::encode)
                .decoder(OpenHackScreenPacket::decode)
                .consumerMainThread(OpenHackScreenPacket::handle)
                .add();
        CHANNEL.messageBuilder(HackPickPacket.class, packetId++)
                .encoder(HackPickPacket::encode)
                .decoder(HackPickPacket::decode)
                .consumerMainThread(HackPickPacket::handle)
                .add();
        CHANNEL.messageBuilder(HackResultPacket.class, packetId++)
                .encoder(HackResultPacket::encode)
                .decoder(HackResultPacket::decode)
                .consumerMainThread(HackResultPacket::handle)
                .add();
    }

    /** Sends the hack screen to one player. Skips FakePlayers and unconnected players. */
    public static void openHackScreen(ServerPlayer hacker, OpenHackScreenPacket packet) {
        if (hacker instanceof FakePlayer || hacker.f_8906_ == null) return;
        // PacketDistributor.PLAYER delivers to this one player only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> hacker), packet);
    }

    /** Sends a pick's result to one player. */
    public static void sendHackResult(ServerPlayer hacker, HackResultPacket packet) {
        if (hacker instanceof FakePlayer || hacker.f_8906_ == null) return;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> hacker), packet);
    }

    /** Sends the chooser panel to one player. Skips FakePlayers. */
    public static void openChooser(ServerPlayer player, List<DomainChoices.Option> options) {
        // Besides the FakePlayer case the doc names, a null f_8906_ also skips the send, as in
        // every helper here.
        if (player instanceof FakePlayer || player.f_8906_ == null) return;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenChooserPacket(options));
    }

    /** Sends a fade command to one player. Skips FakePlayers. */
    public static void sendFade(ServerPlayer player, FadePacket packet) {
        if (player instanceof FakePlayer || player.f_8906_ == null) return;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /**
     * Sends the access panel to {@code owner} for the given portal: the current
     * guest list (names from the grant map), the online players who could be
     * added (neither the owner nor already a guest), the portal's linked tier and
     * the tiers the owner could link. Skips FakePlayers.
     */
    public static void openAccessScreen(ServerPlayer owner, PocketPortalBlockEntity portal) {
        if (owner instanceof FakePlayer || owner.f_8906_ == null) return;

        // The guest map is read once and used for both the guest list and the addable filter, so
        // the two lists cannot overlap.
        Map<UUID, String> guestMap = PocketDomains.data(owner.f_8924_).guests(owner.m_20148_());
        List<OpenAccessScreenPacket.Entry> guests = new ArrayList<>();
        // Entries follow the map's iteration order.
        guestMap.forEach((uuid, name) -> guests.add(new OpenAccessScreenPacket.Entry(uuid, name)));

        List<OpenAccessScreenPacket.Entry> addable = new ArrayList<>();
        // With owner A, guest B and online players A, B and C, only C is addable; FakePlayers in
        // the list are skipped as well.
        for (ServerPlayer online : owner.f_8924_.m_6846_().m_11314_()) {
            boolean self = online.m_20148_().equals(owner.m_20148_());
            boolean alreadyGuest = guestMap.containsKey(online.m_20148_());
            if (self || alreadyGuest || online instanceof FakePlayer) continue;
            addable.add(new OpenAccessScreenPacket.Entry(online.m_20148_(), online.m_36316_().getName()));
        }

        List<String> linkable = new ArrayList<>();
        // Offers only tiers that have a core and that the owner has unlocked, in
        // DomainTier.values() order. This is the same test LinkPortalPacket.apply runs before it
        // accepts a link.
        for (DomainTier tier : DomainTier.values()) {
            if (tier.hasCore() && PocketDomains.isUnlocked(owner.f_8924_, owner.m_20148_(), tier)) {
                linkable.add(tier.id());
            }
        }
        // An unlinked portal is sent as the empty string, which LinkPortalPacket treats as unlink.
        String linkedTier = portal.linkedTier().map(DomainTier::id).orElse("");

        // Sent to the owner only. The portal position and owner name come first, then guests,
        // addable, linkedTier and linkable, in the constructor's order.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner),
                new OpenAccessScreenPacket(portal.m_58899_(), owner.m_36316_().getName(),
                        guests, addable, linkedTier, linkable));
    }
}
