// Stand-in for Forge's NetworkEvent: only its Context, handed to a message handler.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {

    private NetworkEvent() {
    }

    /** What a handler knows about the message it got. */
    public static final class Context {
        private final ServerPlayer sender;

        /** sender: the player who sent it to the server; null for messages the client got */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** getSender: the sending player on the server, null on the client */
        public ServerPlayer getSender() {
            return sender;
        }

        /** enqueueWork: runs the work on the main thread (server: now; client: after the input it is handling) */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            if (sender == null) net.minecraft.client.Minecraft.m_91087_().execute(work); else work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** setPacketHandled: marks the message as dealt with (no network layer here reads it) */
        public void setPacketHandled(boolean handled) {
        }
    }
}
