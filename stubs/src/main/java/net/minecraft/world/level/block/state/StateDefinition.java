// Stand-in for Minecraft's StateDefinition: the properties of a block and every state they combine into,
// one interned instance per combination.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Map<List<Object>, S> states = new HashMap<>();
    private final S first;

    private StateDefinition(List<Property<?>> properties, BiFunction<StateDefinition<O, S>, List<Object>, S> factory) {
        this.properties = List.copyOf(properties);
        List<List<Object>> combos = new ArrayList<>();
        combos.add(List.of());
        for (Property<?> p : properties) {
            List<List<Object>> next = new ArrayList<>();
            for (List<Object> c : combos)
                for (Object v : p.values()) {
                    List<Object> longer = new ArrayList<>(c);
                    longer.add(v);
                    next.add(List.copyOf(longer));
                }
            combos = next;
        }
        for (List<Object> c : combos) states.put(c, factory.apply(this, c));
        first = states.get(combos.get(0));
    }

    /** any: the state with every property at its first value */
    public S m_61090_() { return first; }

    /** host-internal: the properties in order */
    public List<Property<?>> properties() { return properties; }

    /** host-internal: the interned state holding these values (in property order) */
    public S state(List<Object> values) { return states.get(values); }

    /** Collects the properties a block declares. */
    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        /** add: declare properties (each name once) */
        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> p : added) {
                if (properties.stream().anyMatch(q -> q.name().equals(p.name())))
                    throw new IllegalArgumentException("Duplicate property " + p.name());
                properties.add(p);
            }
            return this;
        }

        /** host-internal: build the definition, making each state with the factory */
        public StateDefinition<O, S> create(BiFunction<StateDefinition<O, S>, List<Object>, S> factory) {
            return new StateDefinition<>(properties, factory);
        }
    }
}
