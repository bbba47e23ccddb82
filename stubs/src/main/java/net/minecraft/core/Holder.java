// Stand-in for Minecraft's Holder: a reference to a registered value (Forge makes it a Supplier too).
package net.minecraft.core;

import java.util.function.Supplier;

public interface Holder<T> extends Supplier<T> {
    /** value */
    T m_203334_();

    @Override default T get() { return m_203334_(); }

    /** A holder bound to its value. */
    final class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) { this.value = value; }

        @Override public T m_203334_() { return value; }
    }
}
