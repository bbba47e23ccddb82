// Stand-in for Minecraft's ChestBlockEntity: the 27-slot container of a vanilla chest.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

    public ChestBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityType.CHEST, pos, state); }

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public int m_6643_() { return 27; }

    @Override protected NonNullList<ItemStack> m_7086_() { return items; }

    @Override protected void m_6520_(NonNullList<ItemStack> items) { this.items = items; }

    @Override protected Component m_6820_() { return Component.m_237115_("container.chest"); }

    @Override protected AbstractContainerMenu m_6555_(int containerId, Inventory inventory) {
        return ChestMenu.m_39237_(containerId, inventory, this);
    }

    @Override protected void m_183515_(CompoundTag tag) { ContainerHelper.m_18973_(tag, items); }

    /**
     * Minecraft's chest skips the item read when the tag names a loot table; this stub always
     * reads items.
     */
    @Override public void m_142466_(CompoundTag tag) {
        items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
    }
}
