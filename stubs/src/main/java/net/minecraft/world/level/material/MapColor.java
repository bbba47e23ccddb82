// Stand-in for Minecraft's MapColor: the colour a block shows on maps (known by identity; the stand-in has no maps).
package net.minecraft.world.level.material;

public final class MapColor {
    private MapColor() {}

    /** quartz white */
    public static final MapColor f_283772_ = new MapColor();
    /** colour of the motion sensor */
    public static final MapColor f_283818_ = new MapColor();
    /** diamond / glass-like */
    public static final MapColor f_283821_ = new MapColor();
    /** stone grey (podium) */
    public static final MapColor f_283875_ = new MapColor();
    /** metal (iron) */
    public static final MapColor f_283906_ = new MapColor();
    /** black (netherite, portal) */
    public static final MapColor f_283927_ = new MapColor();
}
