// Stand-in for Minecraft's BlockEntityType: a kind of block entity (compared by identity).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /** host-internal: the vanilla chest */
    public static final BlockEntityType<ChestBlockEntity> CHEST = new BlockEntityType<>();
    /** host-internal: the vanilla barrel */
    public static final BlockEntityType<BarrelBlockEntity> BARREL = new BlockEntityType<>();

    private BlockEntityType() {}

    /** Makes a block entity at a position for a state. */
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        /** create */
        T m_155267_(BlockPos pos, BlockState state);
    }

    /** Builds a type. */
    public static final class Builder<T extends BlockEntity> {
        private Builder() {}

        /** of(factory, blocks): block entities are made by their blocks' newBlockEntity, so the type only
         *  needs its identity */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>();
        }

        /** build(dataFixerType): the type (no data fixers in the stand-in, so the argument is ignored) */
        public BlockEntityType<T> m_58966_(Object dataFixerType) { return new BlockEntityType<>(); }
    }
}
