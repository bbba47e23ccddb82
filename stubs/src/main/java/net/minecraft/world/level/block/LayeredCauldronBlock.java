// Stand-in for Minecraft's LayeredCauldronBlock: a cauldron holding 1..3 levels of liquid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LayeredCauldronBlock extends Block {
    /** LEVEL */
    public static final IntegerProperty f_153514_ = IntegerProperty.m_61631_("level", 1, 3);

    /**
     * This stub takes only settings; Minecraft's constructor also takes a precipitation test and
     * cauldron interactions.
     */
    public LayeredCauldronBlock(Properties properties) { super(properties); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_153514_);
    }
}
