// Stand-in for Minecraft's SavedData: world data kept in the data storage and written to disk when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save: writes this data into the tag and returns it */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: marks the data changed so the next save writes it */
    public void m_77762_() { dirty = true; }

    /** Host-internal: whether it changed since it was last written. */
    public boolean isDirty() { return dirty; }

    /** Host-internal: sets or clears the changed mark. */
    public void setDirty(boolean dirty) { this.dirty = dirty; }
}
