// Stand-in for Minecraft's Inventory: a player's 36 main slots, offhand and selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** Host-internal: the owner. */
    public final Player player;
    /** Host-internal: main slots (0-8 hotbar). */
    public final NonNullList<ItemStack> items = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** Host-internal: the offhand slot. */
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** Host-internal: the selected hotbar slot. */
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    /** Host-internal: puts the stack into the first empty main slot; false when full. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack);
                return true;
            }
        }
        return false;
    }
}
