// Stand-in for Minecraft's BlockPos: an integer block position with value equality; MutableBlockPos is the reusable kind.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos {
    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int m_123341_() { return x; }
    /** getY */
    public int m_123342_() { return y; }
    /** getZ */
    public int m_123343_() { return z; }

    /** offset by dx, dy, dz */
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    /** above: one up */
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }
    /** above(n) */
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    /** below: one down */
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    /** below(n) */
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    /** east: one toward +x */
    public BlockPos m_122029_() { return m_7918_(1, 0, 0); }
    /** east(n) */
    public BlockPos m_122030_(int n) { return m_7918_(n, 0, 0); }
    /** west(n) */
    public BlockPos m_122025_(int n) { return m_7918_(-n, 0, 0); }

    /** immutable: a position that will not change, this one (a mutable position gives a copy); host-internal: map keys */
    public BlockPos m_7949_() { return this; }

    /** asLong: x (26 bits), z (26 bits) and y (12 bits) packed into one long */
    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    /** containing: the block a point lies in */
    public static BlockPos m_274446_(Vec3 v) {
        return new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    /** A position that can be moved in place, for loops over many blocks. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        /** set(x, y, z) */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
