// Stand-in for Forge's DeferredRegister: a mod's list of named suppliers for one registry; when the mod bus
// posts that registry's RegisterEvent, each supplier runs in order and its object is registered and bound.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DeferredRegister<T> {
    private record Entry<T>(ResourceLocation name, RegistryObject<T> handle, Supplier<? extends T> supplier) {
    }

    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final List<Entry<? extends T>> entries = new ArrayList<>();
    private boolean done;

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    /** Adds modid:name, built by the supplier when registration runs. */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (done) throw new IllegalStateException("Cannot register new entries after the RegisterEvent of " + key);
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> handle = new RegistryObject<>(id);
        entries.add(new Entry<I>(id, handle, supplier));
        return handle;
    }

    /** Listens on the (mod) bus for this registry's RegisterEvent. */
    public void register(IEventBus bus) {
        bus.register(this);
    }

    @SubscribeEvent
    public void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(key)) return;
        done = true;
        IForgeRegistry<T> registry = ForgeRegistries.byKey(key);
        for (Entry<? extends T> entry : entries) add(registry, entry);
    }

    private <I extends T> void add(IForgeRegistry<T> registry, Entry<I> entry) {
        I value = entry.supplier().get();
        registry.register(entry.name(), value);
        entry.handle().bind(value);
    }
}
