// Stand-in for Minecraft's GuiGraphics: draws nothing, but records every fill and text (position,
// size, colour) in order, so a test or run can read what was drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {

    /** One drawn thing: a fill (text null) or a text, with its box and ARGB colour. */
    public record Drawn(String text, int x1, int y1, int x2, int y2, int colour) {
    }

    public final List<Drawn> drawn = new ArrayList<>();

    /** fill: a rectangle of one ARGB colour */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        drawn.add(new Drawn(null, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), colour));
    }

    /** drawCenteredString: a component centred on x */
    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        m_280137_(font, text.getString(), x, y, colour);
    }

    /** drawCenteredString: a string centred on x */
    public void m_280137_(Font font, String text, int x, int y, int colour) {
        text(font, text, x - font.width(text) / 2, y, colour);
    }

    /** drawCenteredString: a laid-out line centred on x */
    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int colour) {
        m_280137_(font, text.text(), x, y, colour);
    }

    /** drawString: a component from x; returns the x where it ends */
    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return text(font, text.getString(), x, y, colour);
    }

    /** drawString: a string from x; returns the x where it ends */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        return text(font, text, x, y, colour);
    }

    private int text(Font font, String text, int x, int y, int colour) {
        int end = x + font.width(text);
        drawn.add(new Drawn(text, x, y, end, y + Font.LINE_HEIGHT, colour));
        return end;
    }

    /** The texts drawn, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.text() != null).map(Drawn::text).toList();
    }
}
