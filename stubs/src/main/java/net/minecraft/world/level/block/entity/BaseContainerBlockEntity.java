// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity holding item slots that a player can
// open as a menu, with an optional custom name.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    @Nullable
    private Component name;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** setCustomName: the name shown instead of the default one */
    public void m_58638_(@Nullable Component name) { this.name = name; }

    /** getDefaultName */
    protected abstract Component m_6820_();

    /** createMenu(id, inventory): the menu over this container */
    protected abstract AbstractContainerMenu m_6555_(int containerId, Inventory inventory);

    /** getDisplayName: the custom name, else the default one */
    @Override public Component m_5446_() { return name != null ? name : m_6820_(); }

    /** createMenu(id, inventory, player) */
    @Override public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return m_6555_(containerId, inventory);
    }
}
