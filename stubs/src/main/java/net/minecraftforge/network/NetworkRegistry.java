// Stand-in for Forge's NetworkRegistry: makes the mod's SimpleChannel.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {

    private NetworkRegistry() {
    }

    /** newSimpleChannel: a channel with a protocol version both sides must accept */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        String current = version.get();
        // Client and server are this same build, so each side must accept the version it sends.
        if (!clientAccepts.test(current) || !serverAccepts.test(current)) {
            throw new IllegalStateException("channel " + name + " refuses its own version " + current);
        }
        return new SimpleChannel(name);
    }
}
