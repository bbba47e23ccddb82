// Stand-in for Minecraft's BlockSetType: the material family of a door (whether a hand can open it).
package net.minecraft.world.level.block.state.properties;

public final class BlockSetType {
    private final String name;
    private final boolean canOpenByHand;

    private BlockSetType(String name, boolean canOpenByHand) {
        this.name = name;
        this.canOpenByHand = canOpenByHand;
    }

    /** IRON: opened by redstone only */
    public static final BlockSetType f_271132_ = new BlockSetType("iron", false);
    /** host-internal: spruce wood */
    public static final BlockSetType SPRUCE = new BlockSetType("spruce", true);
    /** host-internal: dark oak wood */
    public static final BlockSetType DARK_OAK = new BlockSetType("dark_oak", true);

    /** host-internal: whether a player's use opens the door */
    public boolean canOpenByHand() { return canOpenByHand; }

    @Override public String toString() { return name; }
}
