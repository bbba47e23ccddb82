// Stand-in for Minecraft's MapColor: the colour a block shows on maps (recorded only).
package net.minecraft.world.level.material;

public final class MapColor {
    public final int col;

    private MapColor(int col) { this.col = col; }

    /** quartz white */
    public static final MapColor f_283772_ = new MapColor(0xFFFCF5);
    /** colour of the motion sensor */
    public static final MapColor f_283818_ = new MapColor(0x4C4C4C);
    /** diamond / glass-like */
    public static final MapColor f_283821_ = new MapColor(0x5CDBD5);
    /** stone grey (podium) */
    public static final MapColor f_283875_ = new MapColor(0x707070);
    /** metal (iron) */
    public static final MapColor f_283906_ = new MapColor(0xA7A7A7);
    /** black (netherite, portal) */
    public static final MapColor f_283927_ = new MapColor(0x191919);
}
