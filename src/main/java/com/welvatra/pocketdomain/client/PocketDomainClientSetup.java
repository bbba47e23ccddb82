/*
 * Registers the screen-wash overlay on the client mod bus, placing it just above the vanilla
 * vignette.
 */
package com.welvatra.pocketdomain.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fok_pocket_domain", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PocketDomainClientSetup {

    private PocketDomainClientSetup() {}

    @SubscribeEvent
    public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
        // Drawn just above the vignette.
        event.registerAbove(VanillaGuiOverlay.VIGNETTE.id(), FadeOverlay.OVERLAY_ID, FadeOverlay.OVERLAY);
    }
}
