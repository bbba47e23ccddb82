// Stand-in for Minecraft's SimpleParticleType: a particle kind without options (known by identity; none is shown).
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
