// Stand-in for Forge's PacketDistributor: who a server message goes to (PLAYER: one player).
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {

    /** PLAYER: the one player supplied */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    /** with: the target for this input */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(players.apply(input.get()));
    }

    /** The players a message is sent to. */
    public record PacketTarget(List<ServerPlayer> players) {
    }
}
