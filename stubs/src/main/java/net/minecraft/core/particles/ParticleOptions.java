// Stand-in for Minecraft's ParticleOptions: what a level is asked to show; the stand-in drops particles.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
