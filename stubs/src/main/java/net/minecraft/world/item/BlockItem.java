// Stand-in for Minecraft's BlockItem: an item that places its block where it is used.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /**
     * useOn: places the block in the clicked air cell or the cell next to the clicked face, posts the place
     * event (cancelled: the old blocks come back), runs the block's setPlacedBy and uses up one item unless
     * the player builds instantly.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        BlockPos clicked = context.m_8083_();
        BlockState against = level.m_8055_(clicked);
        BlockPos pos = against.m_60795_() ? clicked : next(clicked, context.getClickedFace());
        List<BlockPos> cells = cells(pos);
        List<BlockState> states = states(block.m_49966_());
        for (BlockPos cell : cells) {
            if (!level.m_8055_(cell).m_60795_() || level.isOutsideBuildHeight(cell)) return InteractionResult.FAIL;
        }
        List<BlockSnapshot> snapshots = new ArrayList<>();
        for (int i = 0; i < cells.size(); i++) {
            snapshots.add(BlockSnapshot.create(level, cells.get(i)));
            level.m_7731_(cells.get(i), states.get(i), 11);
        }
        BlockEvent.EntityPlaceEvent event = snapshots.size() == 1
                ? new BlockEvent.EntityPlaceEvent(snapshots.get(0), against, player)
                : new BlockEvent.EntityMultiPlaceEvent(snapshots, against, player);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            for (BlockSnapshot snapshot : snapshots) level.m_7731_(snapshot.getPos(), snapshot.getState(), 3);
            return InteractionResult.FAIL;
        }
        block.m_6402_(level, pos, level.m_8055_(pos), player, stack);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }

    /** The cells this item fills, starting at the placing cell. */
    protected List<BlockPos> cells(BlockPos pos) {
        return List.of(pos);
    }

    /** The states placed in those cells. */
    protected List<BlockState> states(BlockState placed) {
        return List.of(placed);
    }

    private static BlockPos next(BlockPos pos, Direction face) {
        int dy = face == Direction.UP ? 1 : face == Direction.DOWN ? -1 : 0;
        return pos.m_7918_(face.m_122429_(), dy, face.m_122431_());
    }

    /** appendHoverText: the block's own tooltip lines */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        block.m_5871_(stack, level, tooltip, flag);
    }

    /** getDescriptionId: a block item is named after its block, block.<namespace>.<path> */
    @Override
    public String m_5524_() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
        return "block." + key.m_135827_() + "." + key.m_135815_();
    }
}
