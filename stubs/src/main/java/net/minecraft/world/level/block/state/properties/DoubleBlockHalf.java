// Stand-in for Minecraft's DoubleBlockHalf: the upper or lower half of a two-block-high block (doors).
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER
}
