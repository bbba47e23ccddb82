// Stand-in for Minecraft's Tag: one node of the NBT tree, with the vanilla type ids.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10,
            TAG_INT_ARRAY = 11;

    /** getId: the vanilla type id */
    byte m_7060_();

    /** copy: a deep copy */
    Tag m_6426_();

    /** getAsString: the value as text */
    String m_7916_();

    /** host-internal: write the payload in the binary NBT format (see NbtIo) */
    void write(DataOutput out) throws IOException;
}
