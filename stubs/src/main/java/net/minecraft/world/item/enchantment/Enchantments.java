// Stand-in for Minecraft's Enchantments: the vanilla enchantments the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    /** MENDING */
    public static final Enchantment f_44962_ = new Enchantment(new ResourceLocation("minecraft", "mending"));

    private Enchantments() {
    }
}
