/*
 * Carries a player's chooser pick from client to server as an owner id and a tier, and hands it to
 * DomainChoices.select on the server's main thread.
 */
package com.welvatra.pocketdomain.network;

import com.welvatra.pocketdomain.domain.DomainChoices;
import com.welvatra.pocketdomain.domain.DomainTier;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C→S: the player picked a domain level in the chooser. */
public record SelectDomainPacket(UUID owner, DomainTier tier) {

    public static void encode(SelectDomainPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.owner());
        buf.m_130068_(pkt.tier());
    }

    public static SelectDomainPacket decode(FriendlyByteBuf buf) {
        return new SelectDomainPacket(buf.m_130259_(), buf.m_130066_(DomainTier.class));
    }

    public static void handle(SelectDomainPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The sender is read inside the queued work, on the same thread where select runs.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender gives null unless the packet arrived from a client connection, and in that
            // case the pick is dropped.
            if (player != null) {
                DomainChoices.select(player, pkt.owner(), pkt.tier());
            }
        });
        context.setPacketHandled(true);
    }
}
