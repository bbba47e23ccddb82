package com.welvatra.pocketdomain.network;

import com.welvatra.pocketdomain.block.PocketPortalBlockEntity;
import com.welvatra.pocketdomain.domain.PocketDomains;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server: edit the guest list of the portal you're standing at. `grant`
 * true adds `target` (with its `targetName`); false removes by uuid.
 * The server then re-sends the same panel with the current list.
 */
public record AccessUpdatePacket(BlockPos portal, UUID target, String targetName, boolean grant) {

    /**
     * Compared with the squared distance to the block center, so 64.0 allows 8 blocks. At 8 blocks
     * the value is 64 and passes; at 8.5 it is 72.25 and fails.
     */
    private static final double MAX_REACH_SQR = 64.0;

    /**
     * Field order must match decode exactly: portal, target, targetName, grant.
     */
    public static void encode(AccessUpdatePacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.portal());
        buf.m_130077_(msg.target());
        buf.m_130070_(msg.targetName());
        buf.writeBoolean(msg.grant());
    }

    public static AccessUpdatePacket decode(FriendlyByteBuf buf) {
        return new AccessUpdatePacket(buf.m_130135_(), buf.m_130259_(), buf.m_130277_(), buf.readBoolean());
    }

    public static void handle(AccessUpdatePacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        // apply runs later in the queued work, not inside handle. A null sender drops the packet.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            apply(player, msg);
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Edits the guest list. Gated exactly like {@link LinkPortalPacket#apply}:
     * the portal must exist, the player must be its owner, and within reach of
     * the portal block. Returns true if the list changed.
     */
    public static boolean apply(ServerPlayer player, AccessUpdatePacket msg) {
        // Each failed gate returns false before the panel re-send below, so the client gets no
        // refresh.
        // Measured to the block center by adding 0.5 on each axis.
        if (player.m_20275_(msg.portal().m_123341_() + 0.5, msg.portal().m_123342_() + 0.5, msg.portal().m_123343_() + 0.5) > MAX_REACH_SQR) return false;
        if (!(player.m_9236_().m_7702_(msg.portal()) instanceof PocketPortalBlockEntity portal)) return false;
        // A portal with no owner maps to true here, so nobody can edit it.
        if (portal.owner().map(o -> !o.equals(player.m_20148_())).orElse(true)) return false;

        boolean changed;
        if (msg.grant()) {
            changed = PocketDomains.grant(player.f_8924_, player.m_20148_(), player.m_36316_().getName(),
                    msg.target(), msg.targetName());
            if (changed) {
                player.m_5661_(
                        Component.m_237110_("message.fok_pocket_domain.granted", msg.targetName())
                                .m_130940_(ChatFormatting.GREEN), false);
                // The target is only told when this lookup returns a player. Otherwise the grant
                // still stands, but they get no message.
                ServerPlayer guest = player.f_8924_.m_6846_().m_11259_(msg.target());
                if (guest != null) {
                    guest.m_5661_(
                            Component.m_237110_("message.fok_pocket_domain.granted_to_you",
                                            player.m_36316_().getName())
                                    .m_130940_(ChatFormatting.AQUA), false);
                }
            }
        } else {
            // targetName plays no part in the revoke itself; it only fills the message below.
            changed = PocketDomains.revoke(player.f_8924_, player.m_20148_(), msg.target());
            if (changed) {
                player.m_5661_(
                        Component.m_237110_("message.fok_pocket_domain.revoked", msg.targetName())
                                .m_130940_(ChatFormatting.YELLOW), false);
            }
        }
        // Re-send the panel either way so the client reflects the current list.
        ModNetworking.openAccessScreen(player, portal);
        return changed;
    }
}
