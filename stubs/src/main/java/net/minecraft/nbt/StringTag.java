// Stand-in for Minecraft's StringTag: a text value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Wraps one immutable string as an NBT node; toString adds quotes without escaping.
 */
public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    /** valueOf */
    public static StringTag m_129297_(String value) { return new StringTag(value); }

    @Override public byte m_7060_() { return TAG_STRING; }

    @Override public Tag m_6426_() { return this; }

    @Override public String m_7916_() { return value; }

    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override public String toString() { return '"' + value + '"'; }
}
