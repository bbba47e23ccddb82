// Stand-in for Forge's ForgeGui: the in-game GUI handed to overlays (they only receive it).
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
