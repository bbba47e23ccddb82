// Stand-in for Minecraft's client (Minecraft): the local player, the open screen, a 427x240 GUI
// (an 854x480 window at GUI scale 2), the font, the GUI overlays; ticks with the server and can
// render the overlays and screen into a recording GuiGraphics.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** player: the local player (set by the server at the first login) */
    public Player f_91074_;
    /** screen: the open screen, null when none */
    public Screen f_91080_;

    public final int guiWidth = 427;
    public final int guiHeight = 240;
    public final Font font = new Font();
    /** The GUI layers in drawing order; vanilla ones draw nothing here. */
    public final List<RegisterGuiOverlaysEvent.Layer> overlays = new ArrayList<>();
    /** Where the mouse is, in GUI pixels (the last click). */
    private int mouseX = -1;
    private int mouseY = -1;

    private final List<Runnable> queued = new ArrayList<>();
    private boolean handlingInput;
    private final SoundManager sounds = new SoundManager();
    private final ForgeGui gui = new ForgeGui();

    private Minecraft() {
        for (VanillaGuiOverlay vanilla : VanillaGuiOverlay.values()) {
            overlays.add(new RegisterGuiOverlaysEvent.Layer(vanilla.id().toString(), null));
        }
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen: opens a screen (its init runs with the GUI size), null closes it */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return sounds;
    }

    /** One client tick: ClientTickEvent START, the screen's tick, ClientTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the overlays, then the open screen, drawn into a new recording GuiGraphics. */
    public GuiGraphics render(float partialTick) {
        GuiGraphics graphics = new GuiGraphics();
        for (RegisterGuiOverlaysEvent.Layer layer : overlays) {
            if (layer.overlay() != null) {
                layer.overlay().render(gui, graphics, partialTick, guiWidth, guiHeight);
            }
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        return graphics;
    }

    /** A left click at a GUI point on the open screen; true when something took it. */
    public boolean click(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
        handlingInput = true;
        try {
            return f_91080_ != null && f_91080_.m_6375_(x, y, 0);
        } finally {
            handlingInput = false;
            while (!queued.isEmpty()) queued.remove(0).run();
        }
    }

    /** Host-internal: runs client-thread work now, or right after the input the client is handling. */
    public void execute(Runnable work) {
        if (handlingInput) queued.add(work); else work.run();
    }

    /** Clicks the middle of the open screen's first button with this label; false if it is inactive. */
    public boolean pressButton(String label) {
        Button button = f_91080_ == null ? null : f_91080_.button(label);
        if (button == null) {
            throw new IllegalArgumentException("no button '" + label + "' on " + f_91080_);
        }
        return click(button.getX() + button.getWidth() / 2.0, button.getY() + button.getHeight() / 2.0);
    }
}
