// Stand-in for Forge's SimpleChannel: registered message types by index; every message is encoded to a
// FriendlyByteBuf and decoded again before its handler runs. Server to player: the local player's client
// runs the handler, other players' connections keep the decoded message; client to server: the handler
// runs with the local player as sender.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {

    private record Registration<M>(Class<M> type, int index, BiConsumer<M, FriendlyByteBuf> encoder,
                                   Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void encode(Object message, FriendlyByteBuf buf) {
            encoder.accept(type.cast(message), buf);
        }

        void handle(Object message, NetworkEvent.Context context) {
            handler.accept(type.cast(message), () -> context);
        }
    }

    private final ResourceLocation name;
    private final List<Registration<?>> registrations = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /** messageBuilder: starts registering a message type under an index */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) {
        return new MessageBuilder<>(type, index);
    }

    /** send: a server message to the target's players */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            Object received = transmit(message);
            if (Minecraft.m_91087_().f_91074_ == player) {
                handle(received, null);
            } else if (player.f_8906_ != null) {
                player.f_8906_.sent.add(received);
            }
        }
    }

    /** sendToServer: a client message, handled on the server with the local player as sender */
    public <M> void sendToServer(M message) {
        if (!(Minecraft.m_91087_().f_91074_ instanceof ServerPlayer sender)) {
            return; // no local player, no connection
        }
        handle(transmit(message), sender);
    }

    /** Encodes the message with its index, then decodes what arrives. */
    private Object transmit(Object message) {
        ByteBuf bytes = Unpooled.buffer();
        FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
        Registration<?> out = registration(message);
        bytes.writeByte(out.index());
        out.encode(message, buf);
        int index = bytes.readUnsignedByte();
        return registrations.stream().filter(r -> r.index() == index).findFirst()
                .orElseThrow(() -> new IllegalStateException("unknown message index " + index + " on " + name))
                .decoder().apply(buf);
    }

    private void handle(Object message, ServerPlayer sender) {
        registration(message).handle(message, new NetworkEvent.Context(sender));
    }

    private Registration<?> registration(Object message) {
        return registrations.stream().filter(r -> r.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unregistered message " + message.getClass() + " on " + name));
    }

    /** Collects one message type's encoder, decoder and handler. */
    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(Class<M> type, int index) {
            this.type = type;
            this.index = index;
        }

        /** encoder: writes a message */
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        /** decoder: reads a message */
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** consumerMainThread: the handler, run on the main thread */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        /** add: registers the message type */
        public void add() {
            if (index < 0 || index > 255) {
                throw new IllegalArgumentException("message index " + index + " does not fit a byte on " + name);
            }
            registrations.add(new Registration<>(type, index, encoder, decoder, handler));
        }
    }
}
