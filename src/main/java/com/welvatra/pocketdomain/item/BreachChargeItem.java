/*
 * Plants a breach charge on the block the item is used on, by handing the player, server level and
 * clicked position to BreachCharges.plant. A NOT_A_DOOR outcome fails the use and keeps the item.
 * Any other outcome consumes one item, unless the player's f_35937_ ability flag is set. The
 * tooltip adds two translated lines, gray then dark aqua.
 */
package com.welvatra.pocketdomain.item;

import com.welvatra.pocketdomain.domain.BreachCharges;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Right-click a door to plant a breach charge on it. Not consumed for players
 * with instant-build abilities.
 */
public class BreachChargeItem extends Item {

    public BreachChargeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // With f_46443_ set, the method reports SUCCESS at once, so planting and shrinking happen
        // only in the ServerLevel and ServerPlayer branch below.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (ctx.m_43723_() instanceof ServerPlayer player
                && level instanceof ServerLevel serverLevel) {
            BreachCharges.Outcome outcome =
                    BreachCharges.plant(player, serverLevel, ctx.m_8083_());
            // Every outcome other than NOT_A_DOOR falls through to the shrink, so a charge is
            // spent for all of them.
            if (outcome == BreachCharges.Outcome.NOT_A_DOOR) {
                return InteractionResult.FAIL;
            }
            if (!player.m_150110_().f_35937_) {
                ctx.m_43722_().m_41774_(1);
            }
            return InteractionResult.CONSUME;
        }
        // Reached when the context's player is not a ServerPlayer or the level is not a
        // ServerLevel; nothing is planted and nothing is consumed.
        return InteractionResult.PASS;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                                TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.breach_charge.line1")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.breach_charge.line2")
                .m_130940_(ChatFormatting.DARK_AQUA));
    }
}
