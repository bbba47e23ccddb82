// Stand-in for Forge's ModLoadingContext: what a mod's constructor registers with the loader (its configs).
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Registers a config of the mod being constructed; the loader reads it after registration. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ModLoader.registerConfig(type, spec);
    }
}
