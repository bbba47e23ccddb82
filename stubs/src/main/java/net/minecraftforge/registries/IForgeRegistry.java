// Stand-in for Forge's IForgeRegistry: a registry of named game objects (blocks, items, ...).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The entry registered under name, or null. */
    V getValue(ResourceLocation name);

    /** The name value is registered under, or null. */
    ResourceLocation getKey(V value);

    /** Host-internal: adds an entry; a name can be taken once. */
    void register(ResourceLocation name, V value);

    /** Host-internal: the key naming this registry. */
    ResourceKey<Registry<V>> getRegistryKey();
}
