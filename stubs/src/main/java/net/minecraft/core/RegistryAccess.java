// Stand-in for Minecraft's RegistryAccess: the registries a server level can reach. The stand-in has no
// world-gen data, so every registry asked for is empty (the mod then builds its own oak).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    /** registryOrThrow: the registry under this key (empty, as no data is loaded) */
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return new Registry<>();
    }
}
