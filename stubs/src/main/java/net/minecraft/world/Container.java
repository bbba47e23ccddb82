// Stand-in for Minecraft's Container: numbered item slots (chests, vaults, ...).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize: number of slots */
    int m_6643_();

    /** getItem in a slot */
    ItemStack m_8020_(int slot);

    /** setItem in a slot */
    void m_6836_(int slot, ItemStack stack);

    /** setChanged: marks the contents changed so they are saved */
    void m_6596_();
}
