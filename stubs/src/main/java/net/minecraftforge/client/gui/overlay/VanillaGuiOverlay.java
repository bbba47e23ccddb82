// Stand-in for Forge's VanillaGuiOverlay: the game's own GUI layers that mod overlays are placed around.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    VIGNETTE;

    /** id: the layer's name, minecraft:<constant in lower case> */
    public ResourceLocation id() {
        return new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT));
    }
}
