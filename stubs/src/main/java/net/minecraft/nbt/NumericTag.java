// Stand-in for Minecraft's numeric tags (IntTag, LongTag, FloatTag, DoubleTag): one number with its type id.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public Number number() { return value; }

    @Override public byte m_7060_() { return id; }

    @Override public Tag m_6426_() { return this; }

    @Override public String m_7916_() { return value.toString(); }

    @Override public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            // Other ids, byte and short too, are written as doubles, unlike the game's typed
            // numeric tags.
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override public String toString() { return m_7916_(); }
}
