// Stand-in for Minecraft's Registry as reached through RegistryAccess: keyed values looked up as holders.
// The stand-in loads no data packs, so these registries (world-gen features among them) hold no entries.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    /** getHolder: the entry under this key; none, as no data is loaded into these registries */
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) { return Optional.empty(); }
}
