// Stand-in for Minecraft's BlockBehaviour: a block's settings (Properties) and the hooks the game calls on it.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** use: a player used the block; PASS lets the held item act */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** getDestroyProgress: share of the block removed per tick of bare-hand mining; 0 when unbreakable */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = properties.hardness;
        if (hardness < 0) return 0f;
        if (hardness == 0) return 1f;
        return 1f / hardness / (properties.requiresTool ? 100f : 30f);
    }

    /** onRemove: the state at pos is being replaced by newState */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
    }

    /** getShape: the block's outline (a full cube unless overridden) */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** updateShape: the state after the neighbour on side direction changed (unchanged by default) */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level,
                              BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    /**
     * The settings a block is built with. Only hardness and the tool need are kept: they give the destroy
     * progress. The stand-in has no maps, pistons, loot, sounds or light, so the other settings change nothing.
     */
    public static class Properties {
        float hardness;
        boolean requiresTool;

        /** of: fresh settings */
        public static Properties m_284310_() { return new Properties(); }

        /** copy: the settings of another block */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties p = new Properties();
            p.hardness = block.properties.hardness;
            p.requiresTool = block.properties.requiresTool;
            return p;
        }

        /** mapColor (no maps in the stand-in) */
        public Properties m_284180_(MapColor color) { return this; }
        /** strength(hardness, resistance); hardness -1 is unbreakable (no explosion resistance in the stand-in) */
        public Properties m_60913_(float hardness, float resistance) { this.hardness = hardness; return this; }
        /** strength(both) */
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        /** pushReaction: how pistons treat it (no pistons in the stand-in) */
        public Properties m_278166_(PushReaction reaction) { return this; }
        /** noLootTable: drops nothing when broken (the stand-in drops nothing anyway) */
        public Properties m_222994_() { return this; }
        /** sound (sounds are dropped) */
        public Properties m_60918_(SoundType type) { return this; }
        /** noOcclusion: light and sight pass through (no light or rendering in the stand-in) */
        public Properties m_60955_() { return this; }
        /** lightLevel: light emitted per state (no light in the stand-in) */
        public Properties m_60953_(ToIntFunction<BlockState> light) { return this; }
        /** requiresCorrectToolForDrops: slower by hand */
        public Properties m_60999_() { requiresTool = true; return this; }
    }
}
