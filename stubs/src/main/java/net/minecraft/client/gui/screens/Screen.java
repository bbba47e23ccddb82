// Stand-in for Minecraft's Screen: a titled GUI screen with its buttons; init lays them out, a click
// presses the button under the point, render draws the buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {

    /** title */
    protected final Component f_96539_;
    /** width of the GUI */
    public int f_96543_;
    /** height of the GUI */
    public int f_96544_;
    /** font */
    protected Font f_96547_;

    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Opening: takes the client's font and GUI size, then lays the screen out. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    /** init: adds the widgets */
    protected void m_7856_() {
    }

    /** rebuildWidgets: drops the widgets and runs init again */
    protected void m_232761_() {
        widgets.clear();
        m_7856_();
    }

    /** addRenderableWidget: keeps the widget; returns it */
    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** onClose: closes this screen */
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    /** tick */
    public void m_86600_() {
    }

    /** render: draws the widgets */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) {
            widget.render(graphics, mouseX, mouseY);
        }
    }

    /** renderBackground: dims the whole GUI */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** mouseClicked: the first widget that takes the click gets it */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Button widget : List.copyOf(widgets)) {
            if (widget.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    public Component getTitle() {
        return f_96539_;
    }

    /** The widgets in the order they were added. */
    public List<Button> widgets() {
        return List.copyOf(widgets);
    }

    /** The first button whose label reads so, or null. */
    public Button button(String label) {
        return widgets.stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElse(null);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + f_96539_.getString() + "]";
    }
}
