// Stand-in for Minecraft's TooltipFlag: whether advanced tooltips (F3+H) are on.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** Host-internal: plain tooltips. */
    TooltipFlag NORMAL = new TooltipFlag() { };
}
