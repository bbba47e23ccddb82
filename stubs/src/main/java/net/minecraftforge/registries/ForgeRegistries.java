// Stand-in for Forge's ForgeRegistries: the game's registries of blocks, items, entity and block-entity types,
// plus (host-internal) every registry by key, in the order the loader fills them.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> ALL = new LinkedHashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    /** Host-internal: vanilla EntityType registers its constants here. */
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type");

    static {
        // Creative tabs have no constant here (mods name their registry by key), yet need their RegisterEvent.
        byKey(Registries.f_279569_);
    }

    private ForgeRegistries() {
    }

    private static <V> IForgeRegistry<V> make(String name) {
        return byKey(ResourceKey.createRegistryKey(new ResourceLocation("minecraft", name)));
    }

    /** Host-internal: the registry with this key, made empty on first request. */
    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (IForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }

    /** Host-internal: every registry, blocks first, in the order registration events fire. */
    public static List<IForgeRegistry<?>> all() {
        return new ArrayList<>(ALL.values());
    }
}
