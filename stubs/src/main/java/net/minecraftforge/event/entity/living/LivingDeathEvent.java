// Stand-in for Forge's LivingDeathEvent: posted when a living entity dies.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDeathEvent extends EntityEvent {
    /** The damage source is accepted as any object; nothing reads it. */
    public LivingDeathEvent(LivingEntity entity, Object source) {
        super(entity);
    }
}
