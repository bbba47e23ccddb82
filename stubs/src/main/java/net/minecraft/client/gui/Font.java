// Stand-in for Minecraft's Font: fixed 6 px per character and 9 px lines; measures and word-wraps text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {

    public static final int GLYPH_WIDTH = 6;
    public static final int LINE_HEIGHT = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    /** width: of a component's text in pixels */
    public int m_92852_(Component text) {
        return width(text.getString());
    }

    /** split: word-wraps a component's text into lines at most maxWidth wide */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / GLYPH_WIDTH);
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (width(joined) <= maxWidth) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(FormattedCharSequence.of(line));
                }
                // a word wider than a line is broken across lines
                while (word.length() > perLine) {
                    lines.add(FormattedCharSequence.of(word.substring(0, perLine)));
                    word = word.substring(perLine);
                }
                line = word;
            }
            lines.add(FormattedCharSequence.of(line));
        }
        return lines;
    }
}
