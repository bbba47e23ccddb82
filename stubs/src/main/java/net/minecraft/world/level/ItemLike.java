// Stand-in for Minecraft's ItemLike: anything that stands for an item (items; the stand-in's blocks are not ItemLike).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    /** asItem */
    Item m_5456_();
}
