// Stand-in for Blaze3D's RenderSystem: nothing is rendered; only the blend switch is remembered.
package com.mojang.blaze3d.systems;

public final class RenderSystem {

    private static boolean blend;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }
}
