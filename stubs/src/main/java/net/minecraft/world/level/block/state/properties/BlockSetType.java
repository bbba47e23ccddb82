// Stand-in for Minecraft's BlockSetType: the material family of a door (whether a hand can open it).
package net.minecraft.world.level.block.state.properties;

public final class BlockSetType {
    private final boolean canOpenByHand;

    private BlockSetType(boolean canOpenByHand) { this.canOpenByHand = canOpenByHand; }

    /** IRON: opened by redstone only */
    public static final BlockSetType f_271132_ = new BlockSetType(false);
    /** host-internal: a wood (spruce, dark oak), opened by hand */
    public static final BlockSetType WOOD = new BlockSetType(true);

    /** host-internal: whether a player's use opens the door */
    public boolean canOpenByHand() { return canOpenByHand; }
}
