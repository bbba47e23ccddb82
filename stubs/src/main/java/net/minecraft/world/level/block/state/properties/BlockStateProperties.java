// Stand-in for Minecraft's BlockStateProperties: the shared property constants blocks are built from.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    private BlockStateProperties() {}

    /** HORIZONTAL_FACING: north, east, south, west */
    public static final DirectionProperty f_61374_ =
            DirectionProperty.of("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    /** WATERLOGGED */
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    /** BERRIES (cave vines) */
    public static final BooleanProperty f_155977_ = BooleanProperty.m_61465_("berries");

    // host-internal: the properties shared by doors and fence gates
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");
}
