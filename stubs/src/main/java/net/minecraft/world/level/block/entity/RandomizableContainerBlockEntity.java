// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container block entity whose slots live in a
// NonNullList. Loot tables do not exist in the stand-in, so none is ever pending.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** getItems: the slot list */
    protected abstract NonNullList<ItemStack> m_7086_();

    /** setItems: replace the slot list */
    protected abstract void m_6520_(NonNullList<ItemStack> items);

    /** tryLoadLootTable: true when the tag names a loot table to roll instead of items (never here) */
    protected boolean m_59631_(CompoundTag tag) { return false; }

    /** trySaveLootTable: true when a pending loot table was written instead of items (never here) */
    protected boolean m_59634_(CompoundTag tag) { return false; }

    /** getItem */
    @Override public ItemStack m_8020_(int slot) { return m_7086_().get(slot); }

    /** setItem */
    @Override public void m_6836_(int slot, ItemStack stack) {
        m_7086_().set(slot, stack);
        m_6596_();
    }
}
