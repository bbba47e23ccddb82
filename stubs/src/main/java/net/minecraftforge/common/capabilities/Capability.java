// Stand-in for Forge's Capability: a named kind of extra data attached to game objects. Host-internal: the
// provider sets a factory; provide(holder) gives each holder its own instance, made once and then kept.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraftforge.common.util.LazyOptional;

public final class Capability<T> {
    private final String name;
    private final Map<Object, LazyOptional<T>> cache = new WeakHashMap<>();
    private Function<Object, T> factory;

    public Capability(String name) {
        this.name = name;
    }

    /** Host-internal: how an instance is made for a holder (null: the holder has none). */
    public synchronized void setFactory(Function<Object, T> factory) {
        this.factory = factory;
        cache.clear();
    }

    /** Host-internal: the holder's instance; empty when no factory or it made none. */
    public synchronized LazyOptional<T> provide(Object holder) {
        if (factory == null) return LazyOptional.empty();
        return cache.computeIfAbsent(holder, h -> {
            T value = factory.apply(h);
            return value == null ? LazyOptional.empty() : LazyOptional.of(() -> value);
        });
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
