// Stand-in for Minecraft's AbstractContainerMenu: an open container screen's server side.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    /** containerId */
    public final int f_38840_;

    protected AbstractContainerMenu(int containerId) {
        this.f_38840_ = containerId;
    }
}
