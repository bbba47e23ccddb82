// Stand-in for Minecraft's Heightmap: the kinds of "highest block" a level can be asked for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** Which blocks count for the height. */
    public enum Types {
        /** the highest block that blocks motion, leaves not counted */
        MOTION_BLOCKING_NO_LEAVES
    }
}
