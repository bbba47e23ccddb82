// Stand-in for Minecraft's Level: one dimension's block states, block entities, entities, game time and random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD: the key of the overworld */
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random: the level's seeded random source */
    public final RandomSource f_46441_;

    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int height;
    private long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, int minY, int height, long seed, boolean clientSide) {
        this.dimension = dimension;
        this.minY = minY;
        this.height = height;
        this.f_46441_ = RandomSource.m_216335_(seed);
        this.f_46443_ = clientSide;
    }

    /** dimension: this level's key */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** getServer: the server running this level (none for a plain level) */
    @Nullable
    public MinecraftServer m_7654_() { return null; }

    /** getMinBuildHeight: the lowest y blocks can be at */
    public int m_141937_() { return minY; }

    /** Host-internal: whether pos is below or above the buildable height. */
    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.m_123342_() < minY || pos.m_123342_() >= minY + height;
    }

    /** getGameTime: ticks this level has run */
    public long m_46467_() { return gameTime; }

    /** getBlockState: the state at pos, air where nothing was set */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos.m_7949_());
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** getBlockEntity at pos, null when none */
    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_7949_());
    }

    /**
     * setBlock: puts the state at pos. The old block's onRemove runs; a block entity is made for a new entity
     * block, kept (with the new state) when the same block changes state, and removed otherwise.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos at = pos.m_7949_();
        BlockState old = m_8055_(at);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(at);
        else blocks.put(at, state);
        if (!old.m_60795_()) old.m_60753_(this, at, state, false);
        Block block = state.m_60734_();
        BlockEntity existing = blockEntities.get(at);
        if (existing != null) {
            if (block == old.m_60734_()) {
                existing.m_155250_(state);
            } else {
                existing.m_7651_();
                blockEntities.remove(at);
            }
        }
        if (block instanceof EntityBlock entityBlock && !blockEntities.containsKey(at)) {
            BlockEntity created = entityBlock.m_142194_(at, state);
            if (created != null) {
                created.m_142339_(this);
                blockEntities.put(at, created);
            }
        }
        return true;
    }

    /** destroyBlock: replaces the block with air (no drops in the stand-in); false when already air */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** sendBlockUpdated: tells clients a block changed (nothing to send in the stand-in) */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** updateNeighbourForOutputSignal: comparator update (no redstone in the stand-in) */
    public void m_46717_(BlockPos pos, Block block) {
    }

    /** getChunk: loads the chunk (every block is always loaded in the stand-in) */
    public void m_6325_(int chunkX, int chunkZ) {
    }

    /** playSound at a block (sounds are dropped) */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
                        float pitch) {
    }

    /** playSound at a point (sounds are dropped) */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
    }

    /** addParticle (particles are dropped) */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** getCurrentDifficultyAt: the local difficulty (normal everywhere in the stand-in) */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    /** getHeightmapPos: the first free cell above the highest non-air block of the column (min y if empty) */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        for (int y = minY + height - 1; y >= minY; y--) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
            }
        }
        return new BlockPos(pos.m_123341_(), minY, pos.m_123343_());
    }

    /** How an explosion treats blocks. */
    public enum ExplosionInteraction { NONE, BLOCK }

    /**
     * explode: posts ExplosionEvent.Detonate with the blocks in the blast (none for NONE), removes the blocks
     * left in the list, and hurts living entities within twice the radius, less with distance.
     */
    public void m_254849_(@Nullable Entity source, double x, double y, double z, float radius,
                          ExplosionInteraction interaction) {
        List<BlockPos> affected = new ArrayList<>();
        if (interaction != ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        BlockPos pos = new BlockPos((int) Math.floor(x) + dx, (int) Math.floor(y) + dy,
                                (int) Math.floor(z) + dz);
                        if (dx * dx + dy * dy + dz * dz <= radius * radius && !m_8055_(pos).m_60795_()) {
                            affected.add(pos);
                        }
                    }
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, affected));
        for (BlockPos pos : affected) m_46961_(pos, false);
        double reach = radius * 2.0D;
        for (Entity entity : new ArrayList<>(entities)) {
            double distance = Math.sqrt(entity.m_20275_(x, y, z));
            if (entity != source && entity instanceof LivingEntity living && distance < reach) {
                double impact = 1.0D - distance / reach;
                living.hurt((float) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D));
            }
        }
    }

    /** getEntitiesOfClass: entities of the class whose position lies in the box */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && box.m_82393_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** addFreshEntity: adds the entity unless EntityJoinLevelEvent is cancelled */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        addEntity(entity);
        return true;
    }

    /** Host-internal: adds an entity without events (players moving in). */
    public void addEntity(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
    }

    /** Host-internal: takes an entity out of this level. */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Host-internal: the entities in this level. */
    public List<Entity> getEntities() { return entities; }

    /** Host-internal: one tick — game time +1, entity ages, then every block entity's ticker. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) entity.f_19797_++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_()) continue;
            BlockState state = be.m_58900_();
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, be.m_58903_());
                if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
            }
        }
    }

    /** Host-internal: the blocks, block entities and game time as NBT. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Time", gameTime);
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            CompoundTag block = new CompoundTag();
            block.m_128365_("Pos", NbtUtils.m_129224_(entry.getKey()));
            block.m_128365_("State", NbtUtils.m_129202_(entry.getValue()));
            BlockEntity be = blockEntities.get(entry.getKey());
            if (be != null) block.m_128365_("Entity", be.m_187482_());
            list.add(block);
        }
        tag.m_128365_("Blocks", list);
        return tag;
    }

    /** Host-internal: restores what save wrote into this fresh level (each block set, its block entity given its saved data). */
    public void load(CompoundTag tag) {
        gameTime = tag.m_128454_("Time");
        for (Tag entry : tag.m_128437_("Blocks", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) entry;
            BlockPos pos = NbtUtils.m_129239_(block.m_128469_("Pos"));
            m_7731_(pos, NbtUtils.m_247651_(block.m_128469_("State")), 3);
            BlockEntity be = m_7702_(pos);
            if (be != null && block.m_128441_("Entity")) be.m_142466_(block.m_128469_("Entity"));
        }
    }
}
