package com.welvatra.pocketdomain.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Paints the wash over the whole screen: a translucent pale fill whose alpha
 * follows {@link ClientFadeState}.
 */
@OnlyIn(Dist.CLIENT)
public final class FadeOverlay {

    public static final String OVERLAY_ID = "pocket_fade";

    public static final IGuiOverlay OVERLAY = FadeOverlay::render;

    /** The wash colour, a pale blue-white. */
    private static final int WASH_RGB = 0x00_d8f6ff;

    private FadeOverlay() {}

    private static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        float alpha = ClientFadeState.alpha(partialTick);
        // With no wash there is nothing to draw, and the blend state is left alone.
        if (alpha <= 0f) {
            return;
        }
        // Eased, not linear.
        alpha = alpha * alpha;
        int alphaByte = Mth.m_14045_((int) (alpha * 255f), 0, 255);
        RenderSystem.enableBlend();
        // WASH_RGB has a zero top byte, so ORing in the shifted alpha gives a full ARGB colour.
        graphics.m_280509_(0, 0, screenWidth, screenHeight, (alphaByte << 24) | WASH_RGB);
        RenderSystem.disableBlend();
    }
}
