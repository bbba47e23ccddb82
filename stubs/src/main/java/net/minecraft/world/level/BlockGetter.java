// Stand-in for Minecraft's BlockGetter: read access to block states and block entities.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    /** getBlockState: the state at pos (air where nothing was set) */
    BlockState m_8055_(BlockPos pos);

    /** getBlockEntity at pos, null when none */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);
}
