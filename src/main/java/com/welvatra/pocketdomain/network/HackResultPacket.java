/*
 * Sends the result of a hack pick from the server to PortalHackScreen.result on the client. On the
 * wire come a count, that many pick ints, the installed mask, the retries left, the flushed flag
 * and the outcome enum. decode reads exactly this sequence back. Handling is queued and runs only
 * on the client dist.
 */
package com.welvatra.pocketdomain.network;

import com.welvatra.pocketdomain.client.PortalHackScreen;
import com.welvatra.pocketdomain.domain.PortalHacks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: the result of a hack pick — the per-pick results, the
 * installed mask, retries left and the outcome — handed to {@link PortalHackScreen}.
 */
public record HackResultPacket(List<Integer> picks, int installedMask, int retriesLeft, boolean flushed,
                               PortalHacks.Outcome outcome) {

    public static void encode(HackResultPacket msg, FriendlyByteBuf buf) {
        // The size goes first so decode knows how many pick values follow; an empty list writes
        // only a zero count.
        buf.m_130130_(msg.picks().size());
        for (int pick : msg.picks()) buf.m_130130_(pick);
        buf.m_130130_(msg.installedMask());
        buf.m_130130_(msg.retriesLeft());
        buf.writeBoolean(msg.flushed());
        buf.m_130068_(msg.outcome());
    }

    public static HackResultPacket decode(FriendlyByteBuf buf) {
        // n is read from the buffer and sizes the ArrayList before any pick is read.
        int n = buf.m_130242_();
        List<Integer> picks = new ArrayList<>(n);
        for (int i = 0; i < n; i++) picks.add(buf.m_130242_());
        // Arguments are evaluated left to right, so the two int reads give installedMask and then
        // retriesLeft, matching the write order.
        return new HackResultPacket(picks, buf.m_130242_(), buf.m_130242_(), buf.readBoolean(),
                buf.m_130066_(PortalHacks.Outcome.class));
    }

    public static void handle(HackResultPacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> PortalHackScreen.result(msg)));
        ctx.setPacketHandled(true);
    }
}
