// Stand-in for Blaze3D's RenderSystem: nothing is rendered, so the blend switches do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {

    private RenderSystem() {
    }

    /** enableBlend: turns alpha blending on */
    public static void enableBlend() {
    }

    /** disableBlend: turns alpha blending off */
    public static void disableBlend() {
    }
}
