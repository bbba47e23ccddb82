// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a place (the stand-in has no difficulty).
package net.minecraft.world;

public class DifficultyInstance {
}
