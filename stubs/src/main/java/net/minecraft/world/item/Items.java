// Stand-in for Minecraft's Items: the vanilla items the mod uses, registered under minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each item is registered into ForgeRegistries.ITEMS under minecraft:<name> when the class loads.
 * All but the enchanted book are bare Item instances with default properties, unlike Minecraft,
 * where tools, food, the bucket and the torch use their own item classes with durability, tiers,
 * food values or smaller stack sizes.
 */
public final class Items {
    /** TORCH */
    public static final Item f_42000_ = register("torch", new Item(new Item.Properties()));
    /** GOLDEN_CARROT */
    public static final Item f_42224_ = register("golden_carrot", new Item(new Item.Properties()));
    /** IRON_PICKAXE */
    public static final Item f_42384_ = register("iron_pickaxe", new Item(new Item.Properties()));
    /** IRON_AXE */
    public static final Item f_42385_ = register("iron_axe", new Item(new Item.Properties()));
    /** IRON_SHOVEL */
    public static final Item f_42386_ = register("iron_shovel", new Item(new Item.Properties()));
    /** DIAMOND_PICKAXE */
    public static final Item f_42390_ = register("diamond_pickaxe", new Item(new Item.Properties()));
    /** DIAMOND_AXE */
    public static final Item f_42391_ = register("diamond_axe", new Item(new Item.Properties()));
    /** BREAD */
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties()));
    /** STONE_PICKAXE */
    public static final Item f_42426_ = register("stone_pickaxe", new Item(new Item.Properties()));
    /** STONE_AXE */
    public static final Item f_42427_ = register("stone_axe", new Item(new Item.Properties()));
    /** STONE_SHOVEL */
    public static final Item f_42428_ = register("stone_shovel", new Item(new Item.Properties()));
    /** STONE_HOE */
    public static final Item f_42429_ = register("stone_hoe", new Item(new Item.Properties()));
    /** GOLDEN_APPLE */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties()));
    /** BUCKET */
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties()));
    /** EXPERIENCE_BOTTLE */
    public static final Item f_42450_ = register("experience_bottle", new Item(new Item.Properties()));
    /** BONE_MEAL */
    public static final Item f_42499_ = register("bone_meal", new Item(new Item.Properties()));
    /** BOOK */
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    /** NAME_TAG */
    public static final Item f_42523_ = register("name_tag", new Item(new Item.Properties()));
    /** COOKED_BEEF */
    public static final Item f_42534_ = register("cooked_beef", new Item(new Item.Properties()));
    /** IRON_HOE */
    public static final Item f_42574_ = register("iron_hoe", new Item(new Item.Properties()));
    /** BAKED_POTATO */
    public static final Item f_42580_ = register("baked_potato", new Item(new Item.Properties()));
    /** WHEAT */
    public static final Item f_42588_ = register("wheat", new Item(new Item.Properties()));
    /** PAPER */
    public static final Item f_42590_ = register("paper", new Item(new Item.Properties()));
    /** EMERALD */
    public static final Item f_42593_ = register("emerald", new Item(new Item.Properties()));
    /** ARROW */
    public static final Item f_42612_ = register("arrow", new Item(new Item.Properties()));
    /** CAKE */
    public static final Item f_42655_ = register("cake", new Item(new Item.Properties()));
    /** SHEARS */
    public static final Item f_42656_ = register("shears", new Item(new Item.Properties()));
    /** COOKED_PORKCHOP */
    public static final Item f_42677_ = register("cooked_porkchop", new Item(new Item.Properties()));
    /** WHEAT_SEEDS */
    public static final Item f_42799_ = register("wheat_seeds", new Item(new Item.Properties()));
    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    private Items() {
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
