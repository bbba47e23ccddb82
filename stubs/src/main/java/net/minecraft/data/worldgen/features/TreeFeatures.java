// Stand-in for Minecraft's TreeFeatures: the registry keys of the vanilla oak features (absent from the
// stand-in's empty configured-feature registry).
package net.minecraft.data.worldgen.features;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class TreeFeatures {
    private TreeFeatures() {}

    /** OAK: the small oak */
    public static final ResourceKey<ConfiguredFeature<?, ?>> f_195123_ =
            ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation("minecraft", "oak"));
    /** FANCY_OAK: the big oak */
    public static final ResourceKey<ConfiguredFeature<?, ?>> f_195130_ =
            ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation("minecraft", "fancy_oak"));
}
