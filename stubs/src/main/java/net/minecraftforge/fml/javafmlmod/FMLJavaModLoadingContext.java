// Stand-in for Forge's FMLJavaModLoadingContext: gives a mod's constructor its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;

public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private FMLJavaModLoadingContext() {
    }

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** The mod bus: registry and GUI overlay events. */
    public IEventBus getModEventBus() {
        return ModLoader.modBus();
    }
}
