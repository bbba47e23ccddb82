// Stand-in for Minecraft's RenderShape: how a block would be drawn (recorded only).
package net.minecraft.world.level.block;

public enum RenderShape {
    MODEL
}
