// Stand-in for Minecraft's GrindstoneBlock: a face-attached block (floor, wall or ceiling) facing a direction.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class GrindstoneBlock extends HorizontalDirectionalBlock {
    /** FACE: what it is attached to */
    public static final EnumProperty<AttachFace> f_53179_ = EnumProperty.of("face", AttachFace.class);

    public GrindstoneBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_53179_, AttachFace.WALL));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(f_53179_);
    }
}
