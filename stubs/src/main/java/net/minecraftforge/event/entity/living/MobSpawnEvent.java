// Stand-in for Forge's MobSpawnEvent: events about a mob being spawned into a level.
package net.minecraftforge.event.entity.living;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityEvent;

public class MobSpawnEvent extends EntityEvent {
    private final Level level;

    protected MobSpawnEvent(Mob mob, Level level) {
        super(mob);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    /** Posted before a mob's spawn is finalized; a cancelled spawn keeps the mob out of the level. */
    public static class FinalizeSpawn extends MobSpawnEvent {
        private boolean spawnCancelled;

        /** Difficulty, spawn group data and spawner are accepted as any object; nothing reads them. */
        public FinalizeSpawn(Mob mob, Level level, double x, double y, double z, Object difficulty,
                             MobSpawnType spawnType, Object spawnData, CompoundTag spawnTag, Object spawner) {
            super(mob, level);
        }

        public boolean isSpawnCancelled() {
            return spawnCancelled;
        }

        public void setSpawnCancelled(boolean cancel) {
            spawnCancelled = cancel;
        }
    }
}
