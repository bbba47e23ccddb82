// Stand-in for Forge's LazyOptional: a value that may be absent, computed on first use.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Object> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;
    private Optional<T> resolved;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    /** Host-internal: a present value made by supplier on first use. */
    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    /** Host-internal: no value. */
    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    /** The value, or empty. */
    public synchronized Optional<T> resolve() {
        if (resolved == null) resolved = supplier == null ? Optional.empty() : Optional.ofNullable(supplier.get());
        return resolved;
    }
}
