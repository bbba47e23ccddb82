/*
 * Registers every Pocket Domain item in a Forge deferred register under the "fok_pocket_domain"
 * namespace. Each entry is built by a supplier that runs only once register has attached ITEMS to
 * the mod event bus and the item registry event fires. Block items resolve their ModBlocks entries
 * inside those suppliers, so block lookups happen during item registration rather than at class
 * load. coreFor maps a DomainTier to its registered core item, and its get() calls are only valid
 * after that registration has run.
 */
package com.welvatra.pocketdomain.registry;

import com.welvatra.augmentprotocol.api.AugmentType;
import com.welvatra.augmentprotocol.item.AugmentItem;
import com.welvatra.pocketdomain.augment.PocketDomainAugment;
import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.item.BreachChargeItem;
import com.welvatra.pocketdomain.item.DomainCoreItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All item registrations for Pocket Domain.
 *
 * <p>{@link #POCKET_DOMAIN} is the augment item ({@link PocketDomainAugment#ID}).
 * {@link #TINY_DOMAIN_CORE}, {@link #BIG_DOMAIN_CORE}, {@link #DOMAIN_EXPANSION_CORE}
 * are the tiered Domain Cores. The remaining entries are block items for the mod's
 * blocks, plus {@link #BREACH_CHARGE} and the plain {@link #DOMAIN_ANCHOR} item.
 */
public final class ModItems {

    /**
     * Only a holder for static registry entries, so it is never instantiated.
     */
    private ModItems() {}

    /**
     * Each entry's id is combined with this namespace, for example "pocket_domain" becomes
     * fok_pocket_domain:pocket_domain.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "fok_pocket_domain");

    /**
     * Ties the item to the augment registered under PocketDomainAugment.ID as an ACTIVE augment,
     * so its behaviour comes from that augment rather than from this item class.
     */
    public static final RegistryObject<Item> POCKET_DOMAIN = ITEMS.register("pocket_domain",
            () -> new AugmentItem(PocketDomainAugment.ID, AugmentType.ACTIVE));

    /**
     * ModBlocks.POCKET_PORTAL.get() sits inside the supplier because the block only exists once
     * registration is under way; calling it in a field initializer would run at class load
     * instead.
     */
    public static final RegistryObject<Item> POCKET_PORTAL = ITEMS.register("pocket_portal",
            () -> new BlockItem(ModBlocks.POCKET_PORTAL.get(),
                    new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * The tier passed here is the link coreFor relies on; a core registered with the wrong
     * DomainTier would disagree with that mapping.
     */
    public static final RegistryObject<Item> TINY_DOMAIN_CORE = ITEMS.register("tiny_domain_core",
            () -> new DomainCoreItem(DomainTier.TINY,
                    new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> BIG_DOMAIN_CORE = ITEMS.register("big_domain_core",
            () -> new DomainCoreItem(DomainTier.BIG,
                    new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> DOMAIN_EXPANSION_CORE = ITEMS.register(
            "domain_expansion_core",
            () -> new DomainCoreItem(DomainTier.EXPANSION,
                    new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)));

    /** Three tiers of Secure Door block items. */
    public static final RegistryObject<Item> IRON_SECURE_DOOR = ITEMS.register(
            "iron_secure_door",
            () -> new DoubleHighBlockItem(ModBlocks.IRON_SECURE_DOOR.get(),
                    new Item.Properties()));

    /**
     * DoubleHighBlockItem places the door as a block two cells tall, unlike the single-cell
     * BlockItem used for the other blocks.
     */
    public static final RegistryObject<Item> DIAMOND_SECURE_DOOR = ITEMS.register(
            "diamond_secure_door",
            () -> new DoubleHighBlockItem(ModBlocks.DIAMOND_SECURE_DOOR.get(),
                    new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> NETHERITE_SECURE_DOOR = ITEMS.register(
            "netherite_secure_door",
            () -> new DoubleHighBlockItem(ModBlocks.NETHERITE_SECURE_DOOR.get(),
                    new Item.Properties().m_41497_(Rarity.RARE).m_41486_()));

    public static final RegistryObject<Item> VAULT = ITEMS.register("vault",
            () -> new BlockItem(ModBlocks.VAULT.get(),
                    new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> MOTION_SENSOR = ITEMS.register("motion_sensor",
            () -> new BlockItem(ModBlocks.MOTION_SENSOR.get(), new Item.Properties()));

    /**
     * BreachChargeItem receives only properties, so unlike the cores it carries no tier.
     */
    public static final RegistryObject<Item> BREACH_CHARGE = ITEMS.register("breach_charge",
            () -> new BreachChargeItem(new Item.Properties().m_41487_(16)));

    /** Plain item with no behaviour of its own. */
    public static final RegistryObject<Item> DOMAIN_ANCHOR = ITEMS.register("domain_anchor",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> DOMAIN_GLASS = ITEMS.register("domain_glass",
            () -> new BlockItem(ModBlocks.DOMAIN_GLASS.get(),
                    new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> DOMAIN_GATE = ITEMS.register("domain_gate",
            () -> new BlockItem(ModBlocks.DOMAIN_GATE.get(),
                    new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> DOMAIN_PODIUM = ITEMS.register("domain_podium",
            () -> new BlockItem(ModBlocks.DOMAIN_PODIUM.get(),
                    new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * The Domain Core item for a tier that has one.
     *
     * @throws IllegalArgumentException for {@link DomainTier#PERSONAL}, which has no core.
     */
    public static Item coreFor(DomainTier tier) {
        // A switch expression over an enum must cover every constant, so adding a DomainTier fails
        // to compile until it gets a case here. Example: coreFor(BIG) returns
        // BIG_DOMAIN_CORE.get().
        return switch (tier) {
            case PERSONAL -> throw new IllegalArgumentException("the Personal Domain has no core");
            case TINY -> TINY_DOMAIN_CORE.get();
            case BIG -> BIG_DOMAIN_CORE.get();
            case EXPANSION -> DOMAIN_EXPANSION_CORE.get();
        };
    }

    /**
     * Must be called with the mod event bus during mod setup; without it none of the
     * RegistryObject fields are ever filled and their get() calls fail.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
