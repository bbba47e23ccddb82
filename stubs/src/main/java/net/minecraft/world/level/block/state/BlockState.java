// Stand-in for Minecraft's BlockState: a block with one value for each of its properties. States are
// interned by their StateDefinition, so == and equals agree.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
    private final Block block;
    private final StateDefinition<Block, BlockState> definition;
    private final List<Object> values;

    public BlockState(Block block, StateDefinition<Block, BlockState> definition, List<Object> values) {
        this.block = block;
        this.definition = definition;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** is: whether this is a state of that block */
    public boolean m_60713_(Block other) { return block == other; }

    /** isAir */
    public boolean m_60795_() { return block instanceof AirBlock; }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) { return definition.properties().contains(property); }

    /** getValue: throws IllegalArgumentException when the block lacks the property */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        int i = definition.properties().indexOf(property);
        if (i < 0) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) values.get(i);
    }

    /** setValue: the state with one value changed; throws IllegalArgumentException for a property the block
     *  lacks or a value the property does not allow */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        int i = definition.properties().indexOf(property);
        if (i < 0) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.allows(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block + ", it is not an allowed value");
        List<Object> changed = new ArrayList<>(values);
        changed.set(i, value);
        return definition.state(changed);
    }

    /** host-internal: the property values in declaration order */
    public Map<Property<?>, Object> getValues() {
        Map<Property<?>, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < values.size(); i++) map.put(definition.properties().get(i), values.get(i));
        return map;
    }

    /** use: the block's use hook at the hit position */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** getDestroyProgress: the share of the block one tick of mining removes (0: cannot be mined) */
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
        return block.m_5880_(this, player, level, pos);
    }

    /** onRemove: the block's hook when this state is replaced */
    public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moving) {
        block.m_6810_(this, level, pos, newState, moving);
    }

    @Override public String toString() {
        StringBuilder s = new StringBuilder(block.toString());
        if (!values.isEmpty()) {
            s.append('[');
            for (int i = 0; i < values.size(); i++)
                s.append(i > 0 ? "," : "").append(definition.properties().get(i)).append('=').append(values.get(i).toString().toLowerCase());
            s.append(']');
        }
        return s.toString();
    }
}
