// Stand-in for Minecraft's Property: a named block-state property with its allowed values
// (the first value is the default unless the block registers another).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    /** host-internal: the property's name, e.g. "facing" */
    public String name() { return name; }

    /** host-internal: the allowed values, default first */
    public List<T> values() { return values; }

    /** host-internal: the value's saved name */
    public String valueName(T value) { return value.toString().toLowerCase(); }

    /** host-internal: the value with this saved name, if any */
    public Optional<T> parse(String text) {
        return values.stream().filter(v -> valueName(v).equals(text)).findFirst();
    }

    /** host-internal: whether a value (of any type) is allowed */
    public boolean allows(Object value) { return values.contains(value); }

    @Override public String toString() { return name; }
}
