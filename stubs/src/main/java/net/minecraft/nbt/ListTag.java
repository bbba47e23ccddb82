// Stand-in for Minecraft's ListTag: an ordered list whose elements all share one tag type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Only add is supported here: set and remove fall through to AbstractList and throw
 * UnsupportedOperationException, whereas the game's ListTag supports both.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();
    private byte type = 0;

    /** host-internal: the type id of the elements (0 while empty) */
    public byte elementType() { return type; }

    private void check(Tag t) {
        if (type != 0 && t.m_7060_() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        type = t.m_7060_();
    }

    @Override public Tag get(int i) { return items.get(i); }

    @Override public int size() { return items.size(); }

    @Override public void add(int i, Tag t) {
        check(t);
        items.add(i, t);
    }

    @Override public byte m_7060_() { return TAG_LIST; }

    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : items) copy.add(t.m_6426_());
        return copy;
    }

    @Override public String m_7916_() { return items.toString(); }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(items.size());
        for (Tag t : items) t.write(out);
    }
}
