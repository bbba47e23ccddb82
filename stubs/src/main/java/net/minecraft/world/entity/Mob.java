// Stand-in for Minecraft's Mob: a living entity that can be spawned and kept from despawning (no AI).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean persistent;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** setPersistenceRequired: this mob never despawns */
    public void m_21530_() { persistent = true; }

}
