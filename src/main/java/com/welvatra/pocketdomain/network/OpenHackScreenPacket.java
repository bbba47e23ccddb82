package com.welvatra.pocketdomain.network;

import com.welvatra.pocketdomain.client.PortalHackScreen;
import com.welvatra.pocketdomain.domain.BreachProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * S→C: everything {@link PortalHackScreen} needs to draw one Breach Protocol
 * session — the puzzle (grid, buffer size and sequences), the cells picked so far,
 * the installed mask, the attempts left, the time left, and the portal being hacked.
 */
public record OpenHackScreenPacket(BlockPos portal, Component target,
                                   BreachProtocol.Puzzle puzzle, List<Integer> picks,
                                   int installedMask, int retriesLeft, int secondsLeft) {

    /**
     * Write order is the wire format, and decode mirrors it field by field.
     */
    public static void encode(OpenHackScreenPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.portal());
        buf.m_130083_(pkt.target());

        BreachProtocol.Puzzle puzzle = pkt.puzzle();
        buf.m_130130_(puzzle.size());
        buf.m_130087_(puzzle.grid());
        buf.m_130130_(puzzle.buffer());

        buf.m_130130_(puzzle.sequences().size());
        // Sequences go out as a count followed by (daemon, bytes) pairs. Decode puts them into an
        // EnumMap, so on the client they iterate in enum order whatever order they were sent in.
        for (Map.Entry<BreachProtocol.Daemon, byte[]> e : puzzle.sequences().entrySet()) {
            buf.m_130068_(e.getKey());
            buf.m_130087_(e.getValue());
        }

        // The cells already taken are the indices, so they are what travels.
        buf.m_130130_(pkt.picks().size());
        for (int i : pkt.picks()) {
            buf.m_130130_(i);
        }

        // These three trailing values are read back by position at the end of decode. Their order
        // here must match installedMask, retriesLeft, secondsLeft there.
        buf.m_130130_(pkt.installedMask());
        buf.m_130130_(pkt.retriesLeft());
        buf.m_130130_(pkt.secondsLeft());
    }

    public static OpenHackScreenPacket decode(FriendlyByteBuf buf) {
        BlockPos portal = buf.m_130135_();
        Component target = buf.m_130238_();

        int size = buf.m_130242_();
        byte[] grid = buf.m_130052_();
        int buffer = buf.m_130242_();

        int nSeq = buf.m_130242_();
        // Keyed by daemon, so a daemon sent twice would keep only its last array.
        Map<BreachProtocol.Daemon, byte[]> sequences = new EnumMap<>(BreachProtocol.Daemon.class);
        for (int i = 0; i < nSeq; i++) {
            sequences.put(buf.m_130066_(BreachProtocol.Daemon.class), buf.m_130052_());
        }

        int nPicks = buf.m_130242_();
        List<Integer> picks = new ArrayList<>(nPicks);
        for (int i = 0; i < nPicks; i++) {
            picks.add(buf.m_130242_());
        }

        // The client never solves anything, so its puzzle carries an empty last array.
        BreachProtocol.Puzzle puzzle = new BreachProtocol.Puzzle(size, grid, buffer,
                Collections.unmodifiableMap(sequences), new int[0]);

        // Left-to-right argument evaluation maps the last three reads to installedMask,
        // retriesLeft and secondsLeft, matching the write order.
        return new OpenHackScreenPacket(portal, target, puzzle, picks,
                buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(OpenHackScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The hack screen opens on the main thread and only on the client.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> PortalHackScreen.open(pkt)));
        context.setPacketHandled(true);
    }
}
