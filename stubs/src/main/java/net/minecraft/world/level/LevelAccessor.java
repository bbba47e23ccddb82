// Stand-in for Minecraft's LevelAccessor: a level as seen by block hooks (read and write).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends BlockGetter {
    /** setBlock: puts the state at pos; false when nothing changed */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
