// Stand-in for Minecraft's DoubleHighBlockItem: places a two-block-high block (doors): lower half, upper half.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Sets both door halves itself; in Minecraft the door's setPlacedBy places the upper half.
 */
public class DoubleHighBlockItem extends BlockItem {
    public DoubleHighBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected List<BlockPos> cells(BlockPos pos) {
        return List.of(pos, pos.m_7494_());
    }

    @Override
    protected List<BlockState> states(BlockState placed) {
        return List.of(placed.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER),
                placed.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
    }
}
