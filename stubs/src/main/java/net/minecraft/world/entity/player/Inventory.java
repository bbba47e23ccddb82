// Stand-in for Minecraft's Inventory: a player's inventory, handed to menus as they are created. The stand-in
// keeps only the stacks in a player's hands (LivingEntity), so it holds nothing.
package net.minecraft.world.entity.player;

public class Inventory {
}
