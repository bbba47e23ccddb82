// Stand-in for Minecraft's Rarity: how rare an item is (colours its name in the game).
package net.minecraft.world.item;

public enum Rarity { UNCOMMON, RARE, EPIC }
