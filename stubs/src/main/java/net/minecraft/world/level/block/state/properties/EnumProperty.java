// Stand-in for Minecraft's EnumProperty: a property over enum constants, saved by lower-case name.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    protected EnumProperty(String name, List<T> values) { super(name, values); }

    /** host-internal: a property over all constants of the enum */
    public static <T extends Enum<T>> EnumProperty<T> of(String name, Class<T> type) {
        return new EnumProperty<>(name, Arrays.asList(type.getEnumConstants()));
    }
}
