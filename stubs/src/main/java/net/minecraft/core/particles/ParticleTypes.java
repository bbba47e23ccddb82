// Stand-in for Minecraft's ParticleTypes: the particle kinds the mod emits (the stand-in shows none).
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    /** large_smoke: smoke puffs (breach charge) */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType();
    /** portal: portal swirl (transit) */
    public static final SimpleParticleType f_123789_ = new SimpleParticleType();
    /** end_rod: end rod sparkles (gate, arrival) */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType();
    /** electric_spark: electric sparks (pocket portal) */
    public static final SimpleParticleType f_175827_ = new SimpleParticleType();
}
