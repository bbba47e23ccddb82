// Stand-in for Minecraft's StairBlock: stairs with a facing and a top/bottom half.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;

public class StairBlock extends Block {
    /** HALF */
    public static final EnumProperty<Half> f_56842_ = EnumProperty.of("half", Half.class);

    public StairBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_56842_, Half.BOTTOM));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // This stub lacks Minecraft's stair shape property (straight, inner or outer corner).
        builder.m_61104_(BlockStateProperties.f_61374_, f_56842_, BlockStateProperties.f_61362_);
    }
}
