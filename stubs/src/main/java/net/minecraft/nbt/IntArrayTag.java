// Stand-in for Minecraft's IntArrayTag: an array of ints (how UUIDs are stored).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    /** getAsIntArray */
    public int[] m_128648_() { return data; }

    @Override public byte m_7060_() { return TAG_INT_ARRAY; }

    @Override public Tag m_6426_() { return new IntArrayTag(data.clone()); }

    /**
     * Prints as [1, 2], not in the game's SNBT form [I;1,2].
     */
    @Override public String m_7916_() { return Arrays.toString(data); }

    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) out.writeInt(v);
    }

    @Override public String toString() { return m_7916_(); }
}
