// Stand-in for Minecraft's Abilities: a player's game-mode powers.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: creative mode — blocks break instantly and items are not used up */
    public boolean f_35937_;
}
