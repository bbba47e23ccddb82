// Stand-in for Minecraft's Entity: something in a level with a position, rotation, UUID and type.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid;
    private double x, y, z;
    private float yRot, xRot;
    private boolean shiftKeyDown;
    private boolean removed;
    /** fallDistance */
    public float f_19789_;
    /** tickCount: ticks this entity has lived */
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(level.f_46441_.m_188505_(), level.f_46441_.m_188505_());
    }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** level */
    public Level m_9236_() { return level; }

    /** Host-internal: moves the entity into another level's bookkeeping. */
    public void setLevel(Level level) { this.level = level; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** Host-internal: sets the UUID (players take their profile's). */
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** blockPosition: the block the entity's feet are in */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** setPos from a vector */
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    /** moveTo: position and rotation */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    /** teleportTo within the same level */
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    /** distanceToSqr to a point */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getYRot (yaw) */
    public float m_146908_() { return yRot; }

    /** getXRot (pitch) */
    public float m_146909_() { return xRot; }

    /** setYRot */
    public void m_146922_(float yaw) { this.yRot = yaw; }

    /** setXRot */
    public void m_146926_(float pitch) { this.xRot = pitch; }

    /** setDeltaMovement (velocity): nothing moves by physics in the stand-in, so it is dropped */
    public void m_20256_(Vec3 motion) { }

    /** isShiftKeyDown (sneaking) */
    public boolean m_6144_() { return shiftKeyDown; }

    /** Host-internal: sets the sneaking flag. */
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    /** isSpectator: only players can be spectators */
    public boolean m_5833_() { return false; }

    /** hasPermissions: permission level at least the given one (plain entities have none) */
    public boolean m_20310_(int level) { return false; }

    /** isAlive */
    public boolean m_6084_() { return !removed; }

    /** discard: removes the entity from its level */
    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    /** Forge getCapability: the capability attached to this entity, if any */
    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return cap.provide(this);
    }
}
