// Stand-in for Minecraft's SoundEvents: the sounds the mod asks for. Sounds are dropped by the stand-in,
// so only their identity matters.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    private SoundEvents() {}

    /** block.anvil.destroy: secure door blown apart */
    public static final SoundEvent f_11665_ = new SoundEvent();
    /** block.anvil.land: secure door hit by a breach */
    public static final SoundEvent f_11669_ = new SoundEvent();
    /** block.bell.use: motion sensor chime */
    public static final SoundEvent f_11699_ = new SoundEvent();
    /** block.beacon.activate: domain core use, hack start */
    public static final SoundEvent f_11736_ = new SoundEvent();
    /** block.beacon.deactivate: hack failed */
    public static final SoundEvent f_11738_ = new SoundEvent();
    /** block.beacon.power_select: hack success, arrival */
    public static final SoundEvent f_11739_ = new SoundEvent();
    /** block.chain.break: locked door refusal */
    public static final SoundEvent f_11744_ = new SoundEvent();
    /** block.enchantment_table.use: hack daemon installed */
    public static final SoundEvent f_11797_ = new SoundEvent();
    /** entity.enderman.teleport: transit departure */
    public static final SoundEvent f_11852_ = new SoundEvent();
    /** entity.generic.extinguish_fire: breach charge planted */
    public static final SoundEvent f_11937_ = new SoundEvent();
    /** entity.tnt.primed: breach charge armed */
    public static final SoundEvent f_12512_ = new SoundEvent();
    /** block.amethyst_block.chime: transit channel chime */
    public static final SoundEvent f_144243_ = new SoundEvent();
    /** block.note_block.hat: hack pick click; a holder, as the game's note-block sounds are */
    public static final Holder.Reference<SoundEvent> f_12170_ = new Holder.Reference<>(new SoundEvent());
}
