// Stand-in for Minecraft's ItemStack: a count of one item with an optional NBT tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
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

public final class ItemStack {
    /** EMPTY: the stack of nothing */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** Host-internal: the item, null for the empty stack. */
    public Item getItem() { return item; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** isEmpty: no item or a count of zero or less */
    public boolean m_41619_() { return item == null || count <= 0; }

    /** shrink: takes the amount off the count */
    public void m_41774_(int amount) { count -= amount; }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** is: whether this stack holds the item */
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }

    /** Host-internal: the NBT tag, made when missing. */
    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** Host-internal: names the stack (kept as plain text under display/Name). */
    public void setHoverName(String name) {
        CompoundTag display = new CompoundTag();
        display.m_128359_("Name", name);
        getOrCreateTag().m_128365_("display", display);
    }

    /** hasCustomHoverName: whether the stack was given its own name */
    public boolean m_41788_() {
        return tag != null && tag.m_128441_("display") && tag.m_128469_("display").m_128441_("Name");
    }

    /** getHoverName: the custom name, else the item's name */
    public Component m_41786_() {
        if (m_41788_()) return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        return m_41619_() ? Component.m_237115_("block.minecraft.air") : item.m_41466_();
    }

    /** useOn: the item's use on a block */
    public InteractionResult m_41661_(UseOnContext context) {
        return m_41619_() ? InteractionResult.PASS : item.m_6225_(context);
    }

    /** use: the item's use in the air */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41619_() ? InteractionResultHolder.m_19098_(this) : item.m_7203_(level, player, hand);
    }

    /** Host-internal: the tooltip, name first, then the item's own lines. */
    public List<Component> getTooltipLines(@Nullable Level level, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        if (!m_41619_()) item.m_7373_(this, level, lines, flag);
        return lines;
    }

    /** save: writes id, Count and tag (only non-empty stacks are saved) */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", ForgeRegistries.ITEMS.getKey(item).toString());
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of: reads a stack written by save; empty for an unknown item */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag");
        return stack;
    }

    @Override
    public String toString() {
        return m_41619_() ? "0 air" : m_41613_() + " " + item;
    }
}
