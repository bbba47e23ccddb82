// Stand-in for Minecraft's BlockEntity: the extra data kept at a block position (owner, items, ...),
// saved to and loaded from NBT.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    /** level: null until placed in one */
    @Nullable
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private final BlockEntityType<?> type;
    private BlockState blockState;
    private boolean removed;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** setLevel */
    public void m_142339_(Level level) { f_58857_ = level; }
    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }
    /** getBlockState */
    public BlockState m_58900_() { return blockState; }
    /** setBlockState: the block at this position changed state */
    public void m_155250_(BlockState state) { blockState = state; }
    /** getType */
    public BlockEntityType<?> m_58903_() { return type; }
    /** setChanged: the data changed and must be saved (levels save everything, so nothing to flag) */
    public void m_6596_() {}
    /** setRemoved */
    public void m_7651_() { removed = true; }
    /** isRemoved */
    public boolean m_58901_() { return removed; }

    /** load: read saved data */
    public void m_142466_(CompoundTag tag) {}
    /** saveAdditional: write data into tag */
    protected void m_183515_(CompoundTag tag) {}

    /** saveWithoutMetadata: the saved data alone */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag: data sent to clients when the chunk loads */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    /** getUpdatePacket: the packet announcing a change to clients, or null */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() { return null; }
}
