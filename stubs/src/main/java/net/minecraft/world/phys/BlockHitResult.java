// Stand-in for Minecraft's BlockHitResult: where a player's use landed on a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    private final Direction direction;
    private final BlockPos pos;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        this.direction = direction;
        this.pos = pos;
    }

    /** getBlockPos: the block hit (host-internal) */
    public BlockPos m_82425_() { return pos; }
    /** getDirection: the face hit (host-internal) */
    public Direction m_82434_() { return direction; }
}
