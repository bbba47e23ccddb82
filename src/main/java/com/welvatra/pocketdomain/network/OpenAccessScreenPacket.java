/*
 * Carries one portal's access-screen data from server to client. encode writes the portal
 * position, owner name, guest and candidate entry lists, linked tier and linkable tier names in a
 * fixed order, and decode reads them back in that same order, so the two must change together.
 * Both entry lists go through writeEntries and readEntries: a count followed by that many id and
 * name pairs. handle then opens DomainAccessScreen on the client's main thread.
 */
package com.welvatra.pocketdomain.network;

import com.welvatra.pocketdomain.client.DomainAccessScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * S→C: everything {@link DomainAccessScreen} needs to draw — the guest list, the
 * candidates, and the portal's link state — in one shot.
 */
public record OpenAccessScreenPacket(BlockPos portal, String ownerName, List<Entry> guests,
                                     List<Entry> candidates, String linkedTier, List<String> linkable) {

    /** A (uuid, name) pair. */
    public record Entry(UUID id, String name) {
    }

    /**
     * Each write here must match a read at the same position in decode, and the 32 passed with
     * each tier string is the same 32 decode passes when reading it.
     */
    public static void encode(OpenAccessScreenPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.portal());
        buf.m_130070_(pkt.ownerName());
        writeEntries(buf, pkt.guests());
        writeEntries(buf, pkt.candidates());
        buf.m_130072_(pkt.linkedTier(), 32);
        // The count goes first so decode knows how many tier names follow; an empty list writes a
        // count of 0 and nothing more.
        buf.m_130130_(pkt.linkable().size());
        for (String tier : pkt.linkable()) {
            buf.m_130072_(tier, 32);
        }
    }

    public static OpenAccessScreenPacket decode(FriendlyByteBuf buf) {
        BlockPos portal = buf.m_130135_();
        String ownerName = buf.m_130277_();
        List<Entry> guests = readEntries(buf);
        List<Entry> candidates = readEntries(buf);
        String linkedTier = buf.m_130136_(32);
        int n = buf.m_130242_();
        // Sizing the list to n avoids regrowth, but a negative n read from a malformed buffer
        // makes this constructor throw.
        List<String> linkable = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            linkable.add(buf.m_130136_(32));
        }
        return new OpenAccessScreenPacket(portal, ownerName, guests, candidates, linkedTier, linkable);
    }

    private static void writeEntries(FriendlyByteBuf buf, List<Entry> entries) {
        buf.m_130130_(entries.size());
        for (Entry e : entries) {
            buf.m_130077_(e.id());
            buf.m_130070_(e.name());
        }
    }

    /**
     * Reads the layout writeEntries produced. Java evaluates the Entry constructor arguments left
     * to right, so each id is read before its name, just as it was written.
     */
    private static List<Entry> readEntries(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<Entry> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            out.add(new Entry(buf.m_130259_(), buf.m_130277_()));
        }
        return out;
    }

    /**
     * enqueueWork moves the screen opening from the network thread to the main thread. The nested
     * suppliers in unsafeRunWhenOn let only the client reach DomainAccessScreen, so a dedicated
     * server never loads that class.
     */
    public static void handle(OpenAccessScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> DomainAccessScreen.open(pkt)));
        // The packet is marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
