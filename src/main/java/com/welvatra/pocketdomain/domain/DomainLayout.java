package com.welvatra.pocketdomain.domain;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * The pure arithmetic that places domains and describes a domain's fixed interior: where cells sit
 * in the world, where each kind of block lives inside the shell, and where an arriving occupant
 * stands. Nothing here touches a level. The event handlers that enforce the layout live in
 * {@link DomainProtection}.
 */
public final class DomainLayout {

    /** Default edge length of a domain's space, shell included. */
    public static final int DEFAULT_SIZE = 48;

    /** Edge length of legacy domains. */
    public static final int LEGACY_SIZE = 32;

    /** Default height of a domain's space, in blocks. Personal domains default lower (see {@link DomainTier}). */
    public static final int DEFAULT_HEIGHT = 22;

    /** Height of legacy domains. */
    public static final int LEGACY_HEIGHT = 32;

    /** The interior starts one block above the floor: y = origin.y + 1. */
    public static final int INTERIOR_MIN = 1;

    /** Z offset of the podium's centre from the origin. */
    private static final int PODIUM_Z = 3;

    /** Podium square half-extent on its base layer (5×5) and top layer (3×3). */
    private static final int PODIUM_BASE_RADIUS = 2;
    private static final int PODIUM_TOP_RADIUS = 1;

    /** Z offset of the arrival point from the origin. */
    private static final double ARRIVAL_Z = 8.5;

    private DomainLayout() {
    }

    /**
     * The grid cell for the nth domain (0-based), in the spiral 0,0 · 1,0 · 1,1 · 0,1 · -1,1 · -1,0 · -1,-1.
     */
    public static int[] spiralCell(int index) {

        // Zero and any negative index map to the centre cell, so a negative index never throws.
        if (index <= 0) return new int[]{0, 0};

        // Walks a square spiral with legs of length 1,1,2,2,3,3… and turns after each leg. Index 5
        // moves (1,0) → (1,1) → (-1,1), then one step of the next leg to (-1,0).
        int x = 0, z = 0, dx = 1, dz = 0, legLength = 1, remaining = index;

        while (true) {
            for (int pass = 0; pass < 2; pass++) {
                // A leg can end partway, so the walk stops mid-leg. The number of legs walked
                // grows with the square root of the index.
                int step = Math.min(legLength, remaining);
                x += dx * step;
                z += dz * step;
                remaining -= step;
                if (remaining == 0) return new int[]{x, z};
                // Rotates (dx, dz) to (-dz, dx), so the legs run +x, +z, -x, -z in turn.
                int turn = -dz;
                dz = dx;
                dx = turn;
            }
            legLength++;
        }
    }

    /**
     * World origin (minimum corner, shell included) of the nth domain, on the floor plane at {@code baseY}.
     */
    public static BlockPos originFor(int index, int spacing, int baseY) {
        // Cells stay disjoint only while spacing is at least the domain size, because contains()
        // spans size blocks from each origin. With spacing 64, index 2 gives (64, baseY, 64).
        int[] cell = spiralCell(index);
        return new BlockPos(cell[0] * spacing, baseY, cell[1] * spacing);
    }

    /** The largest interior offset along a horizontal axis. */
    public static int interiorMax(int size) {
        // Offsets 0 and size - 1 are shell, so a size-48 domain has interior offsets 1..46.
        return size - 2;
    }

    /** True when {@code pos} lies inside a {@code size} × {@code height} × {@code size} domain space (shell included). */
    public static boolean contains(BlockPos origin, int size, int height, BlockPos pos) {
        int rx = pos.m_123341_() - origin.m_123341_();
        int ry = pos.m_123342_() - origin.m_123342_();
        int rz = pos.m_123343_() - origin.m_123343_();

        // The check is half-open on every axis: offsets 0..size-1 horizontally and 0..height-1
        // vertically.
        return inBox(rx, size) && ry >= 0 && ry < height && inBox(rz, size);
    }

    /** True when {@code pos} is inside the margin bounds — the shell excluded. */
    public static boolean isInterior(BlockPos origin, int size, int height, BlockPos pos) {
        int rx = pos.m_123341_() - origin.m_123341_();
        int ry = pos.m_123342_() - origin.m_123342_();
        int rz = pos.m_123343_() - origin.m_123343_();

        // The floor (y offset 0) and the ceiling (height - 1) are shell. Height 22 leaves interior
        // y offsets 1..20.
        return inInterior(rx, size)
                && ry >= INTERIOR_MIN && ry <= height - 2
                && inInterior(rz, size);
    }

    /** True when {@code pos} is part of the glass shell. */
    public static boolean isShell(BlockPos origin, int size, int height, BlockPos pos) {
        return contains(origin, size, height, pos) && !isInterior(origin, size, height, pos);
    }

    /** True when the footprint column under {@code (x, z)} belongs to this domain's cell (shell included). */
    public static boolean coversColumn(BlockPos origin, int size, int x, int z) {
        return inBox(x - origin.m_123341_(), size) && inBox(z - origin.m_123343_(), size);
    }

    /** Y of the standing surface (the first walkable layer above the floor): origin.y + 1 + groundLayers. */
    public static int standY(BlockPos origin, int groundLayers) {
        // Ground layers fill the interior from the floor up. Origin y 64 with 3 ground layers
        // stands at y 68.
        return origin.m_123342_() + INTERIOR_MIN + groundLayers;
    }

    /** The tree's base block: the exact centre block of the cell, on the standing surface. */
    public static BlockPos treeBase(BlockPos origin, int size, int groundLayers) {
        // Every tier size is even, so size / 2 picks the higher of the two middle offsets, for
        // example 24 of 48.
        return new BlockPos(
                origin.m_123341_() + (size / 2),
                standY(origin, groundLayers),
                origin.m_123343_() + (size / 2));
    }

    /** The gate's block: on the centreline above the podium, two layers above the standing surface. */
    public static BlockPos gatePos(BlockPos origin, int size, int groundLayers) {
        // The gate sits one layer above the podium's 3×3 top (stand + 1), directly over its
        // centre.
        return new BlockPos(
                origin.m_123341_() + (size / 2),
                standY(origin, groundLayers) + 2,
                origin.m_123343_() + PODIUM_Z);
    }

    /** True when {@code pos} is part of the two-layer podium (5×5 base, 3×3 top, centred on the centreline at the podium's z offset). */
    public static boolean isPodium(BlockPos origin, int size, int groundLayers, BlockPos pos) {
        int stand = standY(origin, groundLayers);
        int dx = Math.abs(pos.m_123341_() - (origin.m_123341_() + size / 2));
        // With the centre at z offset 3 and base radius 2, the base spans z offsets 1..5. It
        // reaches the first interior row and stops short of the shell.
        int dz = Math.abs(pos.m_123343_() - (origin.m_123343_() + PODIUM_Z));

        // The base occupies the standing layer itself, and nothing below stand counts as podium.
        if (pos.m_123342_() == stand) {
            return dx <= PODIUM_BASE_RADIUS && dz <= PODIUM_BASE_RADIUS;
        }
        if (pos.m_123342_() == stand + 1) {
            return dx <= PODIUM_TOP_RADIUS && dz <= PODIUM_TOP_RADIUS;
        }

        return false;
    }

    /** True when {@code pos} is a fixture (gate or podium) of this domain. */
    public static boolean isFixture(BlockPos origin, int size, int groundLayers, BlockPos pos) {
        return gatePos(origin, size, groundLayers).equals(pos) || isPodium(origin, size, groundLayers, pos);
    }

    /** Where an arriving player (or mob) stands: on the centreline, south of the podium, on the standing surface. */
    public static Vec3 arrival(BlockPos origin, int size, int groundLayers) {
        // Adding 0.5 centres the position on the block column. A z of 8.5 leaves offsets 6 and 7
        // clear between the podium base and the arrival block.
        return new Vec3(origin.m_123341_() + (size / 2) + 0.5, standY(origin, groundLayers), origin.m_123343_() + ARRIVAL_Z);
    }

    /** Yaw for {@link #arrival}: 0 faces +z, toward the tree. */
    public static float arrivalYaw() {
        // Facing +z points away from the podium, which lies behind the arrival at smaller z.
        return 0f;
    }

    private static boolean inBox(int relative, int size) {
        return relative >= 0 && relative < size;
    }

    private static boolean inInterior(int relative, int size) {
        return relative >= INTERIOR_MIN && relative <= interiorMax(size);
    }
}
