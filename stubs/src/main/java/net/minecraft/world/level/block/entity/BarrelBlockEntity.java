// Stand-in for Minecraft's BarrelBlockEntity: the 27-slot container of a vanilla barrel, kept like a chest's.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlockEntity extends ChestBlockEntity {
    public BarrelBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BARREL, pos, state); }

    @Override protected Component m_6820_() { return Component.m_237115_("container.barrel"); }
}
