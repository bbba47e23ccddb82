// Stand-in for Minecraft's SoundType: the family of sounds a block makes. Sounds are dropped, so which
// family a constant is matters only as a recorded value.
package net.minecraft.world.level.block;

public final class SoundType {
    private final String name;

    private SoundType(String name) { this.name = name; }

    /** a sound family (gate, portal) */
    public static final SoundType f_154654_ = new SoundType("amethyst");
    /** a sound family (podium) */
    public static final SoundType f_154679_ = new SoundType("deepslate");
    /** a sound family (vault) */
    public static final SoundType f_56725_ = new SoundType("metal");
    /** a sound family (motion sensor) */
    public static final SoundType f_56743_ = new SoundType("copper");
    /** host-internal: the default family */
    public static final SoundType STONE = new SoundType("stone");

    @Override public String toString() { return name; }
}
