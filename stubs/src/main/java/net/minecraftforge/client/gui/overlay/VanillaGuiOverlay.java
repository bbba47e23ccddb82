// Stand-in for Forge's VanillaGuiOverlay: the game's own GUI layers that mod overlays are placed around.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    VIGNETTE("vignette");

    private final ResourceLocation id;

    VanillaGuiOverlay(String path) {
        this.id = new ResourceLocation("minecraft", path);
    }

    /** id: the layer's name */
    public ResourceLocation id() {
        return id;
    }
}
