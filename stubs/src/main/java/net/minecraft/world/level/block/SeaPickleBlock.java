// Stand-in for Minecraft's SeaPickleBlock: 1..4 sea pickles, waterlogged by default.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * This stub extends plain Block; Minecraft's sea pickle is a bonemealable bush needing support.
 */
public class SeaPickleBlock extends Block {
    /** PICKLES */
    public static final IntegerProperty f_56074_ = IntegerProperty.m_61631_("pickles", 1, 4);

    public SeaPickleBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(BlockStateProperties.f_61362_, true));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_56074_, BlockStateProperties.f_61362_);
    }
}
