// Stand-in for Minecraft's FenceGateBlock: a gate in a fence, facing a direction, open or shut.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class FenceGateBlock extends HorizontalDirectionalBlock {
    /**
     * This property is private and separate here; Minecraft's gate exposes the shared in-wall
     * property from BlockStateProperties.
     */
    private static final BooleanProperty IN_WALL = BooleanProperty.m_61465_("in_wall");

    public FenceGateBlock(Properties properties) { super(properties); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(BlockStateProperties.OPEN, BlockStateProperties.POWERED, IN_WALL);
    }
}
