// Stand-in for Minecraft's ConfiguredFeature: a world-gen feature. The stand-in generates no terrain and
// registers no features, so none is ever found in the registry and the mod plants its hand-built oak.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class ConfiguredFeature<FC, F> {
    /** place(level, chunkGenerator, random, origin): a feature without generator places nothing */
    public boolean m_224953_(Object level, Object chunkGenerator, RandomSource random, BlockPos origin) {
        return false;
    }
}
