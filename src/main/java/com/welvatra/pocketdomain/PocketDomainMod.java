/*
 * Entry point that the mod loader constructs once. The constructor registers the mod's blocks,
 * items, block entities and creative tabs on the mod event bus, registers the common config spec
 * and sets up networking. It then hands the Pocket Domain augment to the Augment Protocol
 * registry, which lets that registry activate the augment by id.
 */
package com.welvatra.pocketdomain;

import com.welvatra.augmentprotocol.registry.AugmentRegistry;
import com.welvatra.pocketdomain.augment.PocketDomainAugment;
import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.network.ModNetworking;
import com.welvatra.pocketdomain.registry.ModBlockEntities;
import com.welvatra.pocketdomain.registry.ModBlocks;
import com.welvatra.pocketdomain.registry.ModCreativeTabs;
import com.welvatra.pocketdomain.registry.ModItems;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Pocket Domain: per-player pocket domains in a realm of their own. The loader constructs this class. */
@Mod("fok_pocket_domain")
public final class PocketDomainMod {

    /**
     * Shared logger named after the mod id, so all of the mod's output can be filtered under one
     * name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("fok_pocket_domain");

    public PocketDomainMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        // The COMMON spec is read from the file the tests rewrite,
        // config/fok_pocket_domain-common.toml, Forge's modid-common naming.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PocketDomainConfig.SPEC);
        ModNetworking.register();
        // Pairs the augment's definition with a factory, PocketDomainAugment::new, which the
        // registry can call to build augment instances.
        AugmentRegistry.register(PocketDomainAugment.DEFINITION, PocketDomainAugment::new);
    }
}
