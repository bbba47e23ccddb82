// Stand-in for Minecraft's CollisionContext: who is asking for a block's shape (no members are needed).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
