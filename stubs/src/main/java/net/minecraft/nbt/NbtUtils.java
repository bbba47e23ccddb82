// Stand-in for Minecraft's NbtUtils: block positions and block states as NBT.
package net.minecraft.nbt;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class NbtUtils {
    private NbtUtils() {}

    /** writeBlockPos: {X, Y, Z} */
    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    /** readBlockPos */
    public static BlockPos m_129239_(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    /** writeBlockState: {Name: registry name, Properties: {property: value}} */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
        Map<Property<?>, Object> values = state.getValues();
        if (!values.isEmpty()) {
            CompoundTag props = new CompoundTag();
            values.forEach((p, v) -> props.m_128359_(p.name(), name(p, v)));
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Object value) {
        return property.valueName((T) value);
    }

    /** readBlockState: the state m_129202_ wrote; an unknown block reads as air, unknown values keep the default */
    public static BlockState m_247651_(CompoundTag tag) {
        // Takes no block lookup argument, unlike the game's readBlockState, which is given one;
        // names resolve through Forge's block registry instead.
        Block block = tag.m_128441_("Name") ? ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.m_128461_("Name"))) : null;
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (Property<?> p : state.getValues().keySet())
            if (props.m_128441_(p.name())) state = with(state, p, props.m_128461_(p.name()));
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String text) {
        return property.parse(text).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
