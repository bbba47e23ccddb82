// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a place (the stand-in plays on normal).
package net.minecraft.world;

public class DifficultyInstance {
    private final float effective;

    public DifficultyInstance(float effective) {
        this.effective = effective;
    }

    /** Host-internal: the effective difficulty value. */
    public float getEffectiveDifficulty() { return effective; }
}
