// Stand-in for Minecraft's EntityType: a kind of entity, its spawn category and how to create one.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** BEE */
    public static final EntityType<Mob> f_20550_ = register("bee", Mob::new, MobCategory.CREATURE);
    /** CHICKEN */
    public static final EntityType<Mob> f_20555_ = register("chicken", Mob::new, MobCategory.CREATURE);
    /** COW */
    public static final EntityType<Cow> f_20557_ = register("cow", Cow::new, MobCategory.CREATURE);
    /** HORSE */
    public static final EntityType<Mob> f_20457_ = register("horse", Mob::new, MobCategory.CREATURE);
    /** PIG */
    public static final EntityType<Mob> f_20510_ = register("pig", Mob::new, MobCategory.CREATURE);
    /** RABBIT */
    public static final EntityType<Mob> f_20517_ = register("rabbit", Mob::new, MobCategory.CREATURE);
    /** SHEEP */
    public static final EntityType<Mob> f_20520_ = register("sheep", Mob::new, MobCategory.CREATURE);
    /** VILLAGER */
    public static final EntityType<Mob> f_20492_ = register("villager", Mob::new, MobCategory.MISC);
    /** Host-internal: zombies. */
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, MobCategory.MONSTER);
    /** Host-internal: players (made by the server, not by this factory). */
    public static final EntityType<Entity> PLAYER = register("player", Entity::new, MobCategory.MISC);
    /** Host-internal: dropped item stacks (made by Containers, not by this factory). */
    public static final EntityType<Entity> ITEM = register("item", Entity::new, MobCategory.MISC);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory,
                                                             MobCategory category) {
        EntityType<T> type = new EntityType<>(factory, category);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** getCategory */
    public MobCategory m_20674_() { return category; }

    /**
     * spawn: creates the entity standing on the block at pos, lets FinalizeSpawn veto a mob, then adds it to
     * the level; null when vetoed or refused.
     */
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T entity = factory.apply(this, level);
        entity.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        if (entity instanceof Mob mob) {
            MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, entity.m_20185_(),
                    entity.m_20186_(), entity.m_20189_(), level.m_6436_(pos), reason, null, null, null);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isSpawnCancelled()) return null;
        }
        return level.m_7967_(entity) ? entity : null;
    }
}
