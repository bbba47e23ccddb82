// Stand-in for Minecraft's DoorHingeSide: which side a door's hinge is on.
package net.minecraft.world.level.block.state.properties;

public enum DoorHingeSide {
    LEFT, RIGHT
}
