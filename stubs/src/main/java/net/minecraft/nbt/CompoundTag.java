// Stand-in for Minecraft's CompoundTag: named child tags, with the typed getters and setters of the game
// (missing or mistyped keys read as 0, "", or a fresh empty tag; UUIDs are int arrays of four).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** put: store a child tag, returning the one it replaced */
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    /** contains: any tag under this key */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.number() : 0; }

    /** putInt */
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag(TAG_INT, v)); }
    /** getInt */
    public int m_128451_(String key) { return num(key).intValue(); }
    /** putLong (host-internal) */
    public void m_128356_(String key, long v) { tags.put(key, new NumericTag(TAG_LONG, v)); }
    /** getLong (host-internal) */
    public long m_128454_(String key) { return num(key).longValue(); }
    /** putFloat */
    public void m_128350_(String key, float v) { tags.put(key, new NumericTag(TAG_FLOAT, v)); }
    /** getFloat */
    public float m_128457_(String key) { return num(key).floatValue(); }
    /** putDouble */
    public void m_128347_(String key, double v) { tags.put(key, new NumericTag(TAG_DOUBLE, v)); }
    /** getDouble */
    public double m_128459_(String key) { return num(key).doubleValue(); }
    /** putString */
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    /** getString: "" when missing or not a string */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }

    /** putUUID: stored as an int array of four */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    /** hasUUID: an int array of four under the key */
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4; }

    /** getUUID: reads the int array of four back (throws when it is not one, as the game does) */
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) throw new IllegalArgumentException("Expected UUID-Tag to be of length 4");
        int[] a = ((IntArrayTag) tags.get(key)).m_128648_();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** getCompound: the child compound, or a new empty one (not stored) */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** getList: the child list when its elements have this type (or it is empty), else a new empty list */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }

    @Override public byte m_7060_() { return TAG_COMPOUND; }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public String m_7916_() { return toString(); }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override public String toString() { return tags.toString(); }
}
