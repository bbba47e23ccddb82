// Stand-in for Minecraft's RandomSource: a seeded random number source over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(long seed) { this.random = new Random(seed); }

    /** create(seed) */
    public static RandomSource m_216335_(long seed) { return new RandomSource(seed); }

    /** nextInt(bound): 0 inclusive to bound exclusive */
    public int m_188503_(int bound) { return random.nextInt(bound); }
    /** nextLong */
    public long m_188505_() { return random.nextLong(); }
    /** nextFloat: 0 to 1 */
    public float m_188501_() { return random.nextFloat(); }
    /** nextDouble: 0 to 1 */
    public double m_188500_() { return random.nextDouble(); }
}
