// Stand-in for Forge's LogicalSide: which side of the game (client logic or server logic) something runs on.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}
