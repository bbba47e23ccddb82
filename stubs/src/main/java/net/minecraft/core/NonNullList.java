// Stand-in for Minecraft's NonNullList: a fixed-size list that refuses null and clears back to its default.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> items;
    private final E fill;

    private NonNullList(List<E> items, E fill) {
        this.items = items;
        this.fill = fill;
    }

    /** withSize: size copies of the default element */
    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        Objects.requireNonNull(fill);
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, fill)), fill);
    }

    @Override public E get(int i) { return items.get(i); }

    @Override public E set(int i, E e) { return items.set(i, Objects.requireNonNull(e)); }

    @Override public int size() { return items.size(); }

    @Override public void clear() { Collections.fill(items, fill); }
}
