// Stand-in for Minecraft's DirectionProperty: a property over some of the six directions.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    private DirectionProperty(String name, List<Direction> values) { super(name, values); }

    /** host-internal: a property over the given directions, the first being the default */
    public static DirectionProperty of(String name, Direction... values) { return new DirectionProperty(name, List.of(values)); }
}
