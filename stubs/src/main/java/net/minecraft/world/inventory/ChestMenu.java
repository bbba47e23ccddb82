// Stand-in for Minecraft's ChestMenu: a chest-style menu over a container, rows of nine slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    private ChestMenu(Container container, int rows) {
        this.container = container;
        this.rows = rows;
    }

    /** threeRows: a 27-slot chest menu over the container */
    public static ChestMenu m_39237_(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(container, 3);
    }

    /** Host-internal: the container shown. */
    public Container getContainer() { return container; }

    /** Host-internal: rows of nine slots. */
    public int getRowCount() { return rows; }
}
