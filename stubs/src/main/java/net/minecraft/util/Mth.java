// Stand-in for Minecraft's Mth: small maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** clamp an int into [min, max] */
    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
}
