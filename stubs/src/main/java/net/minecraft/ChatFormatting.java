// Stand-in for Minecraft's ChatFormatting: the chat colours the mod styles its messages with.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA, DARK_RED, GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, YELLOW
}
