// Stand-in for Minecraft's RegistryAccess: the registries a server level can reach. The stand-in has no
// world-gen data, so every registry asked for is empty (the mod then builds its own oak).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /** registryOrThrow: the registry under this key (one per key, all empty) */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return (Registry<E>) registries.computeIfAbsent(key, k -> new Registry<>());
    }
}
