// Stand-in for Minecraft's SoundEvent: a sound, known by identity. The stand-in plays nothing.
package net.minecraft.sounds;

public class SoundEvent {
}
