// Stand-in for Minecraft's MenuProvider: something a player can open a container menu on.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    /** createMenu: the menu with this id for the player */
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);

    /** getDisplayName: the menu's title */
    Component m_5446_();
}
