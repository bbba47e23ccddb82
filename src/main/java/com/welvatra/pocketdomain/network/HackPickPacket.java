package com.welvatra.pocketdomain.network;

import com.welvatra.pocketdomain.domain.PortalHacks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C→S: a move in the Breach Protocol grid: a cell index, -1 to flush, -2 to jack out. */
public record HackPickPacket(int cell) {

    public static void encode(HackPickPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.cell());
    }

    public static HackPickPacket decode(FriendlyByteBuf buf) {
        return new HackPickPacket(buf.m_130242_());
    }

    /** Runs on the server thread; a packet without a sending player is dropped. */
    public static void handle(HackPickPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                PortalHacks.pick(player, pkt.cell());
            }
        });
        context.setPacketHandled(true);
    }
}
