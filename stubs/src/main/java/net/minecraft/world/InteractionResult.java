// Stand-in for Minecraft's InteractionResult: the outcome of using a block or item.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    /** Host-internal: whether the use was taken (SUCCESS or CONSUME), so nothing else runs. */
    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
