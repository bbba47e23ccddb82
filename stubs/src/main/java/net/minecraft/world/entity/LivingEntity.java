// Stand-in for Minecraft's LivingEntity: an entity with health, hands, hurt and death.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private float health = 20.0F;
    private boolean dead;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }

    /** Host-internal: puts a stack in a hand. */
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }

    /** Host action: takes damage (LivingHurtEvent first; cancelled → nothing); dies at zero health. */
    public void hurt(float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, null, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        health -= event.getAmount();
        if (health <= 0.0F) die();
    }

    /** Host action: dies (LivingDeathEvent first; cancelled → stays alive). */
    public void die() {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, null))) return;
        dead = true;
        health = 0.0F;
    }

    /** isAlive: not removed and not dead */
    @Override
    public boolean m_6084_() { return super.m_6084_() && !dead; }
}
