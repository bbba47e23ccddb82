// Stand-in for Minecraft's ContainerHelper: saves and loads a slot list under "Items".
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
    private ContainerHelper() {
    }

    /** saveAllItems: writes each non-empty slot as {Slot, item...} into the "Items" list */
    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_()) {
                CompoundTag entry = items.get(i).m_41739_(new CompoundTag());
                entry.m_128405_("Slot", i);
                list.add(entry);
            }
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    /** loadAllItems: fills the slots named in the "Items" list */
    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        for (Tag entry : tag.m_128437_("Items", 10)) {
            CompoundTag slotTag = (CompoundTag) entry;
            int slot = slotTag.m_128451_("Slot");
            if (slot >= 0 && slot < items.size()) items.set(slot, ItemStack.m_41712_(slotTag));
        }
    }
}
