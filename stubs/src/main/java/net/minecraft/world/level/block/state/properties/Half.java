// Stand-in for Minecraft's Half: the top or bottom half of a block (stairs).
package net.minecraft.world.level.block.state.properties;

public enum Half {
    TOP, BOTTOM
}
