// Stand-in for Minecraft's Packet: a message for a connection, typed by the side's listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
