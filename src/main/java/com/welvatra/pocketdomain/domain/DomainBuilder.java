package com.welvatra.pocketdomain.domain;

import com.welvatra.pocketdomain.PocketDomainMod;
import com.welvatra.pocketdomain.registry.ModBlocks;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Turns an empty cell in the pocket dimension into a room with four walls, a floor, a ceiling, a
 * gate and an oak at the centre — and knows when one is there.
 */
public final class DomainBuilder {

    /** {@code Block#UPDATE_CLIENTS}: keep every client in step, do nothing else. */
    static final int FLAGS = 2;

    /** The hand-built giant oak: a trunk 9 high under a canopy 9 wide. */
    private static final int FALLBACK_TRUNK = 9;
    /**
     * A radius of 4 gives the 9-wide canopy (2 × 4 + 1).
     */
    private static final int FALLBACK_CROWN_RADIUS = 4;
    /** How high a giant oak's trunk must reach to be kept. */
    private static final int GIANT_MIN_TRUNK = 7;
    /** How often a giant oak is rolled again before the hand-built one takes over. */
    private static final int GIANT_ATTEMPTS = 8;

    /** The box around a tree's base that is cleared of oak logs and leaves. */
    private static final int TREE_CLEAR_RADIUS = 8;
    /**
     * The cleared box is 17 × 17 around the base and 19 blocks high (dy 0 to 18).
     */
    private static final int TREE_CLEAR_HEIGHT = 18;

    /** The hand-built small oak. */
    private static final int FALLBACK_SMALL_TRUNK = 5;
    private static final int FALLBACK_SMALL_CROWN_RADIUS = 2;

    private DomainBuilder() {}

    /** Whether a domain stands in this cell, judged by the shell glass at its origin. */
    public static boolean isBuilt(ServerLevel level, PocketDomainData.Domain domain) {
        loadChunks(level, domain);
        // A single block is checked. The origin is a shell corner, since the shell covers x, y and
        // z equal to 0.
        return level.m_8055_(domain.origin()).m_60713_(ModBlocks.DOMAIN_GLASS.get());
    }

    /** Lays the shell, ground, podium and tree over this cell's footprint, then furnishes it. */
    public static void build(ServerLevel level, PocketDomainData.Domain domain) {
        loadChunks(level, domain);
        // Order matters. The podium goes down after the ground and overwrites it where they
        // overlap. The tree comes after both, and furnishing comes last.
        layShell(level, domain);
        layGround(level, domain);
        layPodium(level, domain);
        if (domain.tier().hasTree()) {
            plantOak(level, domain.treeBase(), domain.tier() != DomainTier.TINY);
        }
        DomainFurnisher.furnish(level, domain);
        PocketDomainMod.LOGGER.info("Built the {} pocket domain #{} for {} at {} ({}x{}x{})",
                domain.tier().id(), domain.index(), domain.ownerName(), domain.origin(),
                domain.size(), domain.height(), domain.size());
    }

    /** Re-seals the shell and re-lays the podium with its gate. */
    public static void repair(ServerLevel level, PocketDomainData.Domain domain) {
        loadChunks(level, domain);
        // Ground and tree are not laid again, so everything else inside the cell is left as it is.
        layShell(level, domain);
        layPodium(level, domain);
    }

    /** Takes the shell and everything in it down. */
    public static void clear(ServerLevel level, PocketDomainData.Domain domain) {
        loadChunks(level, domain);
        BlockPos origin = domain.origin();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockState air = Blocks.f_50016_.m_49966_();
        for (int x = 0; x < domain.size(); x++) {
            for (int y = 0; y < domain.height(); y++) {
                for (int z = 0; z < domain.size(); z++) {
                    pos.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
                    if (!level.m_8055_(pos).m_60795_()) {
                        level.m_7731_(pos, air, FLAGS);
                    }
                }
            }
        }
    }

    /** Forces the chunks under the footprint to load before anything is placed. */
    static void loadChunks(ServerLevel level, PocketDomainData.Domain domain) {
        BlockPos origin = domain.origin();
        // A shift by 4 turns block coordinates into 16-block chunk coordinates and floors
        // negatives: x = -1 is chunk -1. With origin x 30 and size 20, chunks 1 to 3 load (30 >>
        // 4, 49 >> 4).
        int minChunkX = origin.m_123341_() >> 4;
        int minChunkZ = origin.m_123343_() >> 4;
        int maxChunkX = (origin.m_123341_() + domain.size() - 1) >> 4;
        int maxChunkZ = (origin.m_123343_() + domain.size() - 1) >> 4;
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                level.m_6325_(chunkX, chunkZ);
            }
        }
    }

    /** Every block on the six faces of the cell that is not glass already. */
    private static void layShell(ServerLevel level, PocketDomainData.Domain domain) {
        BlockState glass = ModBlocks.DOMAIN_GLASS.get().m_49966_();
        BlockPos origin = domain.origin();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int lastXZ = domain.size() - 1;
        int lastY = domain.height() - 1;
        for (int x = 0; x <= lastXZ; x++) {
            for (int y = 0; y <= lastY; y++) {
                for (int z = 0; z <= lastXZ; z++) {
                    // Interior positions are skipped, so only the six faces are touched.
                    boolean onFace = x == 0 || x == lastXZ || y == 0 || y == lastY || z == 0 || z == lastXZ;
                    if (!onFace) {
                        continue;
                    }
                    pos.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
                    // Existing glass is left alone, so a repair writes only the faces that are
                    // missing.
                    if (!level.m_8055_(pos).m_60713_(ModBlocks.DOMAIN_GLASS.get())) {
                        level.m_7731_(pos, glass, FLAGS);
                    }
                }
            }
        }
    }

    /** Dirt, topped with grass, across the whole interior. */
    private static void layGround(ServerLevel level, PocketDomainData.Domain domain) {
        BlockState dirt = Blocks.f_50493_.m_49966_();
        BlockState grass = Blocks.f_50440_.m_49966_();
        BlockPos origin = domain.origin();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int layer = 1; layer <= domain.groundLayers(); layer++) {
            // The top layer is grass and everything below is dirt. With one layer, the ground is
            // grass only.
            BlockState fill = layer == domain.groundLayers() ? grass : dirt;
            int y = origin.m_123342_() + layer;
            for (int x = DomainLayout.INTERIOR_MIN; x <= DomainLayout.interiorMax(domain.size()); x++) {
                for (int z = DomainLayout.INTERIOR_MIN; z <= DomainLayout.interiorMax(domain.size()); z++) {
                    pos.m_122178_(origin.m_123341_() + x, y, origin.m_123343_() + z);
                    level.m_7731_(pos, fill, FLAGS);
                }
            }
        }
    }

    /** The podium and the gate on it. */
    private static void layPodium(ServerLevel level, PocketDomainData.Domain domain) {
        BlockState podium = ModBlocks.DOMAIN_PODIUM.get().m_49966_();
        BlockPos gate = domain.gatePos();
        int stand = domain.standY();
        // The 5 × 5 around the gate is only a search box. isPodium decides the shape, on the
        // standing layer and the one above it.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos at = new BlockPos(gate.m_123341_() + dx, stand, gate.m_123343_() + dz);
                if (domain.isPodium(at)) {
                    level.m_7731_(at, podium, FLAGS);
                }
                BlockPos above = at.m_7494_();
                if (domain.isPodium(above)) {
                    level.m_7731_(above, podium, FLAGS);
                }
            }
        }
        // The gate is placed last, so podium stone can never cover it.
        level.m_7731_(gate, ModBlocks.DOMAIN_GATE.get().m_49966_(), FLAGS);
    }

    // ── Trees ────────────────────────────────────────────────────────────────────────────────────

    /**
     * Grows a vanilla oak at {@code base}.
     *
     * <p>A giant is rolled again while its trunk stays too short; when no oak takes, or the
     * feature fails, a hand-built oak is planted instead.
     */
    static void plantOak(ServerLevel level, BlockPos base, boolean giant) {
        var oakFeature = level.m_9598_()
                .m_175515_(Registries.f_256911_)
                .m_203636_(giant ? TreeFeatures.f_195130_ : TreeFeatures.f_195123_);

        // A small oak gets one try. If the feature is missing from the registry, the loop never
        // runs and the hand-built oak is used.
        for (int tries = 0; tries < (giant ? GIANT_ATTEMPTS : 1) && oakFeature.isPresent(); tries++) {
            // Clearing before each try keeps a rejected tree from blocking or merging with the
            // next one.
            clearTree(level, base);
            boolean rejected = false;
            try {
                boolean generated = oakFeature.get().m_203334_()
                        .m_224953_(level, level.m_7726_().m_8481_(), level.f_46441_, base);
                rejected = !generated || !level.m_8055_(base).m_60713_(Blocks.f_49999_);
            } catch (RuntimeException e) {
                // A failing tree feature falls back to the hand-built oak below.
                PocketDomainMod.LOGGER.warn("Vanilla oak failed at {}; planting a hand-built one", base, e);
                // A thrown exception ends all retries rather than rolling again.
                break;
            }
            // A giant also needs an oak log 6 blocks above the base, so its trunk is at least 7
            // high.
            if (rejected || (giant && !level.m_8055_(base.m_6630_(GIANT_MIN_TRUNK - 1)).m_60713_(Blocks.f_49999_))) {
                continue;
            }
            return;
        }

        // Clears whatever a rejected or failed try left behind before the hand-built oak goes in.
        clearTree(level, base);
        plantFallbackOak(level, base, giant ? FALLBACK_TRUNK : FALLBACK_SMALL_TRUNK,
                giant ? FALLBACK_CROWN_RADIUS : FALLBACK_SMALL_CROWN_RADIUS);
    }

    /** Clears oak logs and leaves around the base, and the base block itself. */
    private static void clearTree(ServerLevel level, BlockPos base) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockState air = Blocks.f_50016_.m_49966_();
        for (int dx = -TREE_CLEAR_RADIUS; dx <= TREE_CLEAR_RADIUS; dx++) {
            for (int dy = 0; dy <= TREE_CLEAR_HEIGHT; dy++) {
                for (int dz = -TREE_CLEAR_RADIUS; dz <= TREE_CLEAR_RADIUS; dz++) {
                    pos.m_122178_(base.m_123341_() + dx, base.m_123342_() + dy, base.m_123343_() + dz);
                    BlockState found = level.m_8055_(pos);
                    boolean tree = found.m_60713_(Blocks.f_49999_) || found.m_60713_(Blocks.f_50050_);
                    if (tree || (dx == 0 && dy == 0 && dz == 0)) {
                        level.m_7731_(pos, air, FLAGS);
                    }
                }
            }
        }
    }

    /** A plain oak, built block by block. */
    private static void plantFallbackOak(ServerLevel level, BlockPos base, int trunk, int crownRadius) {
        BlockState log = Blocks.f_49999_.m_49966_();
        BlockState leaves = Blocks.f_50050_.m_49966_();
        for (int i = 0; i < trunk; i++) {
            level.m_7731_(base.m_6630_(i), log, FLAGS);
        }
        int top = trunk - 1;
        // The crown spans five layers, from top - 3 to top + 1. For the giant the radii run 4, 4,
        // 3, 2, 2. For the small oak they run 2, 2, 1, 1, 1, with 0 raised to 1.
        for (int y = top - 3; y <= top + 1; y++) {
            int radius = y >= top ? crownRadius - 2 : (y == top - 1 ? crownRadius - 1 : crownRadius);
            radius = Math.max(1, radius);
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Corners are kept when the radius is 1, so those layers stay a full 3 × 3.
                    if (Math.abs(dx) == radius && Math.abs(dz) == radius && radius > 1) {
                        continue; // shave the crown's corners
                    }
                    BlockPos at = base.m_7918_(dx, y, dz);
                    if (level.m_8055_(at).m_60795_()) {
                        level.m_7731_(at, leaves, FLAGS);
                    }
                }
            }
        }
    }
}
