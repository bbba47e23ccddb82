// Stand-in for Minecraft's Mob: a living entity that can be spawned (no AI, no despawning).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** setPersistenceRequired: this mob never despawns (nothing despawns in the stand-in) */
    public void m_21530_() { }
}
