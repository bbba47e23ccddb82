// Stand-in for Forge's Capability: a kind of extra data attached to game objects. Host-internal: the
// provider sets a factory; provide(holder) asks it for the holder's instance.
package net.minecraftforge.common.capabilities;

import java.util.function.Function;

import net.minecraftforge.common.util.LazyOptional;

public final class Capability<T> {
    private Function<Object, T> factory;

    /** Host-internal: how a holder's instance is found (null: the holder has none). */
    public void setFactory(Function<Object, T> factory) {
        this.factory = factory;
    }

    /** Host-internal: the holder's instance; empty when no factory or it gives none. */
    public LazyOptional<T> provide(Object holder) {
        return LazyOptional.of(factory == null ? null : factory.apply(holder));
    }
}
