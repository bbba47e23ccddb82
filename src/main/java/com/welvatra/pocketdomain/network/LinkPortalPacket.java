package com.welvatra.pocketdomain.network;

import com.welvatra.pocketdomain.block.PocketPortalBlockEntity;
import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.domain.PocketDomains;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server: pick the domain a portal will open. {@code tierId} is a real
 * tier id, or the empty string to unlink the portal. See
 * {@link OpenAccessScreenPacket} for the panel this edits.
 */
public record LinkPortalPacket(BlockPos portal, String tierId) {

    /**
     * Same bound as AccessUpdatePacket: 64.0 is 8 blocks from the block center, squared.
     */
    private static final double MAX_REACH_SQR = 64.0;

    public static void encode(LinkPortalPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.portal());
        // The 32-character limit must equal the one in decode; a longer id is rejected by the
        // buffer.
        buf.m_130072_(msg.tierId(), 32);
    }

    public static LinkPortalPacket decode(FriendlyByteBuf buf) {
        return new LinkPortalPacket(buf.m_130135_(), buf.m_130136_(32));
    }

    public static void handle(LinkPortalPacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) apply(player, msg);
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Applies the re-link. Gated exactly like {@link AccessUpdatePacket#apply}:
     * the portal must exist, the player must be its owner, and within reach of
     * the portal block. Returns true if the linked tier changed.
     */
    public static boolean apply(ServerPlayer player, LinkPortalPacket msg) {
        // Each gate here, including the tier checks below, returns false without re-sending the
        // panel.
        if (player.m_20275_(msg.portal().m_123341_() + 0.5, msg.portal().m_123342_() + 0.5, msg.portal().m_123343_() + 0.5) > MAX_REACH_SQR) return false;
        if (!(player.m_9236_().m_7702_(msg.portal()) instanceof PocketPortalBlockEntity portal)) return false;
        if (portal.owner().map(o -> !o.equals(player.m_20148_())).orElse(true)) return false;

        boolean changed;
        // The empty id is the unlink request, the same "" that openAccessScreen sends for an
        // unlinked portal. Unlinking needs only the owner and reach gates above.
        if (msg.tierId().isEmpty()) {
            changed = portal.link(null);
            if (changed) {
                player.m_5661_(
                        Component.m_237115_("message.fok_pocket_domain.portal.unlinked")
                                .m_130940_(ChatFormatting.YELLOW), false);
            }
        } else {
            // Anti-spoof: the tier must be a real one the presser has attuned to.
            var tier = DomainTier.byId(msg.tierId());
            // This is the same hasCore and isUnlocked filter openAccessScreen uses to build the
            // linkable list, so every offered tier passes here.
            if (tier.isEmpty() || !tier.get().hasCore()) return false;
            if (!PocketDomains.isUnlocked(player.f_8924_, player.m_20148_(), tier.get())) return false;
            changed = portal.link(tier.get());
            if (changed) {
                player.m_5661_(
                        Component.m_237110_("message.fok_pocket_domain.portal.linked", tier.get().displayName())
                                .m_130940_(ChatFormatting.GREEN), false);
            }
        }
        // Re-send the panel so the client reflects the (possibly changed or unchanged) link.
        ModNetworking.openAccessScreen(player, portal);
        return changed;
    }
}
