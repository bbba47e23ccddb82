// Stand-in for Minecraft's Enchantment: a kind of enchantment, known by its id.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantment {
    private final ResourceLocation name;

    public Enchantment(ResourceLocation name) {
        this.name = name;
    }

    /** Host-internal: the enchantment's id. */
    public ResourceLocation getName() { return name; }
}
