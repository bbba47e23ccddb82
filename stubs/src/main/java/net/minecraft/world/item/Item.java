// Stand-in for Minecraft's Item: a kind of item with its properties and use hooks.
package net.minecraft.world.item;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public Item(Properties properties) {
    }

    /** asItem */
    @Override
    public Item m_5456_() { return this; }

    /** use: right-click in the air; by default nothing happens */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** useOn: right-click on a block; by default nothing happens */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** appendHoverText: extra tooltip lines; none by default */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** getDescriptionId: the translation key, item.<namespace>.<path> */
    public String m_5524_() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return "item." + key.m_135827_() + "." + key.m_135815_();
    }

    /** getDescription: the translated name */
    public Component m_41466_() {
        return Component.m_237115_(m_5524_());
    }

    @Override
    public String toString() {
        return ForgeRegistries.ITEMS.getKey(this).toString();
    }

    /**
     * Item settings given at construction. Nothing in the stand-in depends on them (stacks are not capped,
     * names not coloured, nothing burns), so they are not kept.
     */
    public static class Properties {
        /** stacksTo: the stack size limit */
        public Properties m_41487_(int max) { return this; }

        /** rarity: how rare the item is (colours its name) */
        public Properties m_41497_(Rarity rarity) { return this; }

        /** fireResistant: the item survives fire and lava */
        public Properties m_41486_() { return this; }
    }
}
