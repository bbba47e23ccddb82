// Stand-in for Forge's LivingHurtEvent: posted when a living entity is about to take damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingHurtEvent extends EntityEvent {
    private final float amount;

    /** The damage source is accepted as any object; nothing reads it. */
    public LivingHurtEvent(LivingEntity entity, Object source, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }
}
