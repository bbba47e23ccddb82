/*
 * Registers one creative tab, main, under fok_pocket_domain, built from the key
 * itemGroup.fok_pocket_domain, a POCKET_DOMAIN stack, and a lambda that adds fifteen ModItems
 * entries. Nothing is created until register attaches CREATIVE_TABS to the mod event bus.
 */
package com.welvatra.pocketdomain.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Creative tab — all blocks + items in one place. */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, "fok_pocket_domain");

    /**
     * Every get() call stays inside a lambda, so ModItems entries are resolved when the tab is
     * built or filled, not when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = CREATIVE_TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.fok_pocket_domain"))
                    .m_257737_(() -> new ItemStack(ModItems.POCKET_DOMAIN.get()))
                    .m_257501_((params, output) -> {
                        // Items are added in the listed order, which is the order they show in the
                        // tab. A new item needs its own line here to appear, and adding the same
                        // item twice makes the builder throw.
                        output.m_246326_(ModItems.POCKET_DOMAIN.get());
                        output.m_246326_(ModItems.DOMAIN_ANCHOR.get());
                        output.m_246326_(ModItems.TINY_DOMAIN_CORE.get());
                        output.m_246326_(ModItems.BIG_DOMAIN_CORE.get());
                        output.m_246326_(ModItems.DOMAIN_EXPANSION_CORE.get());
                        output.m_246326_(ModItems.POCKET_PORTAL.get());
                        output.m_246326_(ModItems.IRON_SECURE_DOOR.get());
                        output.m_246326_(ModItems.DIAMOND_SECURE_DOOR.get());
                        output.m_246326_(ModItems.NETHERITE_SECURE_DOOR.get());
                        output.m_246326_(ModItems.VAULT.get());
                        output.m_246326_(ModItems.MOTION_SENSOR.get());
                        output.m_246326_(ModItems.BREACH_CHARGE.get());
                        output.m_246326_(ModItems.DOMAIN_GLASS.get());
                        output.m_246326_(ModItems.DOMAIN_GATE.get());
                        output.m_246326_(ModItems.DOMAIN_PODIUM.get());
                    })
                    .m_257652_());

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModCreativeTabs() {
    }

    /**
     * Call this once with the mod event bus so the tab is registered.
     */
    public static void register(IEventBus modEventBus) {
        CREATIVE_TABS.register(modEventBus);
    }
}
