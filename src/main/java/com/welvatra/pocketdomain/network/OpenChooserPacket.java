/*
 * Sends the chooser's option list from server to client. encode writes a count, then each option's
 * owner id, owner name, tier, built flag and unlocked flag. decode rebuilds DomainChoices.Option
 * records in that same order, and handle opens DomainChooserScreen on the client's main thread.
 */
package com.welvatra.pocketdomain.network;

import com.welvatra.pocketdomain.client.DomainChooserScreen;
import com.welvatra.pocketdomain.domain.DomainChoices;
import com.welvatra.pocketdomain.domain.DomainTier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * S→C: everything {@link DomainChooserScreen} needs to label its rows — each
 * owner and tier with its built and unlocked state, in one shot.
 */
public record OpenChooserPacket(List<DomainChoices.Option> options) {

    public static void encode(OpenChooserPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.options().size());
        for (DomainChoices.Option o : pkt.options()) {
            buf.m_130077_(o.owner());
            buf.m_130070_(o.ownerName());
            buf.m_130068_(o.tier());
            buf.writeBoolean(o.built());
            buf.writeBoolean(o.unlocked());
        }
    }

    public static OpenChooserPacket decode(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<DomainChoices.Option> options = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Arguments are evaluated left to right, so this call reads fields in the order encode
            // wrote them. The two readBoolean calls land on built and then unlocked, so swapping
            // the two writes in encode would silently swap the flags.
            options.add(new DomainChoices.Option(buf.m_130259_(), buf.m_130277_(),
                    buf.m_130066_(DomainTier.class), buf.readBoolean(), buf.readBoolean()));
        }
        return new OpenChooserPacket(options);
    }

    public static void handle(OpenChooserPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> DomainChooserScreen.open(pkt)));
        context.setPacketHandled(true);
    }
}
