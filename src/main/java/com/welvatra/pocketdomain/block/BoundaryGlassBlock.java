/*
 * A glass block that only adds a one-line grey tooltip.
 */
package com.welvatra.pocketdomain.block;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.Nullable;

/**
 * Boundary glass: a plain glass block with a descriptive tooltip.
 */
public class BoundaryGlassBlock extends GlassBlock {
    /**
     * No extra properties or state beyond what the caller passes in.
     */
    public BoundaryGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Adds a single grey translated line; the stack, level and flag are ignored, so every stack
     * shows the same text.
     */
    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.domain_glass")
                .m_130940_(ChatFormatting.GRAY));
    }
}
