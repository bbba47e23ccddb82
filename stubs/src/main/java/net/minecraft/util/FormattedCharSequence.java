// Stand-in for Minecraft's FormattedCharSequence: one line of laid-out text, as Font.split returns it.
package net.minecraft.util;

public interface FormattedCharSequence {

    /** The plain characters of the line. */
    String text();

    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
