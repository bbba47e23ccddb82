// Stand-in for Minecraft's ParticleTypes: the particle kinds the mod emits (the stand-in shows none).
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    /** smoke puffs (breach charge) */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("large_smoke");
    /** portal swirl (transit) */
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("portal");
    /** end rod sparkles (gate, arrival) */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
    /** electric sparks (pocket portal) */
    public static final SimpleParticleType f_175827_ = new SimpleParticleType("electric_spark");
}
