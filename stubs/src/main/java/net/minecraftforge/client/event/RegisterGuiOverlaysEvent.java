// Stand-in for Forge's RegisterGuiOverlaysEvent: mods place their GUI layers among the client's layers
// (Minecraft.m_91087_().overlays), which the client draws in order.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {

    /** A GUI layer: its id and what draws it (null for vanilla layers, which draw nothing here). */
    public record Layer(String id, IGuiOverlay overlay) {
    }

    private final List<Layer> layers = Minecraft.m_91087_().overlays;

    /** registerAbove: puts the overlay right above the layer `other` */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        if (layers.stream().anyMatch(l -> l.id().equals(id))) {
            throw new IllegalStateException("GUI overlay " + id + " registered twice");
        }
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(other.toString())) {
                layers.add(i + 1, new Layer(id, overlay));
                return;
            }
        }
        throw new IllegalArgumentException("no GUI overlay " + other);
    }
}
