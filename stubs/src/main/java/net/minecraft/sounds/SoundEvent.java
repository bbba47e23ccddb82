// Stand-in for Minecraft's SoundEvent: a named sound. The stand-in plays nothing.
package net.minecraft.sounds;

public class SoundEvent {
    private final String name;

    public SoundEvent(String name) { this.name = name; }

    @Override public String toString() { return "minecraft:" + name; }
}
