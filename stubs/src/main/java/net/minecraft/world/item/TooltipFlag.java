// Stand-in for Minecraft's TooltipFlag: whether advanced tooltips (F3+H) are on.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** Host-internal: plain tooltips. */
    TooltipFlag NORMAL = () -> false;

    /** Host-internal: whether advanced tooltips are on. */
    boolean isAdvanced();
}
