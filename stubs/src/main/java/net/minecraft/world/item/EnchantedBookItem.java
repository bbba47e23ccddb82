// Stand-in for Minecraft's EnchantedBookItem: a book holding stored enchantments.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    /** createForEnchantment: a book storing this enchantment at its level */
    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.f_42690_);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", instance.f_44947_.getName().toString());
        entry.m_128405_("lvl", instance.f_44948_);
        ListTag stored = new ListTag();
        stored.add(entry);
        book.getOrCreateTag().m_128365_("StoredEnchantments", stored);
        return book;
    }
}
