/*
 * Carries a fade instruction, a Kind plus a tick count, from the server to the client, where
 * ClientFadeState.apply acts on it. The out, in and cancel factories build the three kinds, and
 * cancel always sends zero ticks. encode writes the enum and then the int, and decode reads them
 * back in that same order.
 */
package com.welvatra.pocketdomain.network;

import com.welvatra.pocketdomain.client.ClientFadeState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: drive the screen-fade overlay — fade out, fade in, or cancel
 * (see {@link ClientFadeState}).
 */
public record FadePacket(Kind kind, int ticks) {

    public enum Kind {OUT, IN, CANCEL}

    public static FadePacket out(int ticks) {
        return new FadePacket(Kind.OUT, ticks);
    }

    public static FadePacket in(int ticks) {
        return new FadePacket(Kind.IN, ticks);
    }

    public static FadePacket cancel() {
        return new FadePacket(Kind.CANCEL, 0);
    }

    public static void encode(FadePacket msg, FriendlyByteBuf buf) {
        // Swapping these two writes would break decode, which reads the enum first and the int
        // second.
        buf.m_130068_(msg.kind());
        buf.m_130130_(msg.ticks());
    }

    public static FadePacket decode(FriendlyByteBuf buf) {
        return new FadePacket(buf.m_130066_(Kind.class), buf.m_130242_());
    }

    public static void handle(FadePacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        // The work is queued and runs only on the client dist, so a server that receives this
        // packet does nothing with it.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientFadeState.apply(msg)));
        ctx.setPacketHandled(true);
    }
}
