// Stand-in for Minecraft's CreativeModeTab: a creative-menu tab whose display items a generator lists in order.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(DisplayItemsGenerator generator) {
        this.generator = generator;
    }

    /** builder */
    public static Builder builder() {
        return new Builder();
    }

    /** Host-internal: the display items, in the order the generator adds them. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        generator.m_257865_(new ItemDisplayParameters(), item -> items.add(new ItemStack(item)));
        return items;
    }

    /** Builds a tab. Title and icon are only drawn in the game, so the stand-in does not keep them. */
    public static class Builder {
        private DisplayItemsGenerator generator = (params, output) -> { };

        /** title */
        public Builder m_257941_(Component title) { return this; }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }

        /** displayItems: the generator that lists the tab's items */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(generator);
        }
    }

    /** Lists a tab's items into an output. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept: add the tab's items to the output */
        void m_257865_(ItemDisplayParameters params, Output output);
    }

    /** Where a generator puts items. */
    @FunctionalInterface
    public interface Output {
        /** accept: adds one of the item */
        void m_246326_(ItemLike item);
    }

    /** What the generator may look at (nothing in the stand-in). */
    public static class ItemDisplayParameters {
    }
}
