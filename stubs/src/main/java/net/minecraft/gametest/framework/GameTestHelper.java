// Stand-in for Minecraft's GameTestHelper: a game test's view of its test cell (a level and an origin).
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    /** Host-internal: whether the test called succeed. */
    public boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    /** getLevel */
    public ServerLevel m_177100_() { return level; }

    /** absolutePos: a cell-relative position in level coordinates */
    public BlockPos m_177449_(BlockPos relative) {
        return origin.m_7918_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_());
    }

    /** setBlock: puts the block's default state at a cell-relative position */
    public void m_177245_(BlockPos relative, Block block) {
        level.m_7731_(m_177449_(relative), block.m_49966_(), 3);
    }

    /** destroyBlock at a cell-relative position */
    public void m_177434_(BlockPos relative) {
        level.m_46961_(m_177449_(relative), false);
    }

    /** fail: ends the test with this message */
    public void m_177284_(String message) {
        throw new GameTestAssertException(message);
    }

    /** succeed */
    public void m_177412_() {
        succeeded = true;
    }
}
