// Stand-in for Minecraft's SoundType: the family of sounds a block makes. Sounds are dropped, so a family
// is known by identity only.
package net.minecraft.world.level.block;

public final class SoundType {
    private SoundType() {}

    /** amethyst sounds (gate, portal) */
    public static final SoundType f_154654_ = new SoundType();
    /** deepslate sounds (podium) */
    public static final SoundType f_154679_ = new SoundType();
    /** metal sounds (vault) */
    public static final SoundType f_56725_ = new SoundType();
    /** copper sounds (motion sensor) */
    public static final SoundType f_56743_ = new SoundType();
}
