/*
 * A plain block whose only behaviour is a one-line grey tooltip.
 */
package com.welvatra.pocketdomain.block;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.Nullable;

/**
 * Domain podium: a plain block with a descriptive tooltip.
 */
public class DomainPodiumBlock extends Block {
    /**
     * Adds no state or properties of its own.
     */
    public DomainPodiumBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Adds one grey translated line; the arguments are not consulted.
     */
    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.domain_podium")
                .m_130940_(ChatFormatting.GRAY));
    }
}
