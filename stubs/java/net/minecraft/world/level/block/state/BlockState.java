// Stand-in for Minecraft's block state: one shared instance per combination of property values.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.tags().contains(tag);
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("No property " + property + " on " + this);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set " + property + " to " + value + " on " + this);
        }
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return block.stateFor(next);
    }

    public boolean isAir() {
        return block.properties().air;
    }

    /** Whether it blocks motion: a collision shape, or forced solid. */
    public boolean isSolid() {
        return block.properties().solid;
    }

    public boolean canBeReplaced() {
        return block.properties().replaceable;
    }

    public FluidState getFluidState() {
        return block.properties().fluid.defaultFluidState();
    }

    public RenderShape getRenderShape() {
        return block.properties().air || !block.properties().fluid.defaultFluidState().isEmpty()
                ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    /** A full, opaque cube. */
    public boolean isSolidRender() {
        // Judged from the collision shape here, where Minecraft uses the occlusion shape.
        return !block.properties().noOcclusion && getCollisionShape(null, null) == Shapes.block();
    }

    /**
     * Level and pos are ignored, which lets isSolidRender pass null, while Minecraft's may use
     * them.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.shape(this);
    }

    /**
     * Only the very Shapes.block() instance counts as full, so an equal box made with Shapes.box
     * does not, whereas Minecraft compares the geometry.
     */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos) == Shapes.block();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(String.valueOf(block));
        if (!values.isEmpty()) {
            b.append('[');
            values.forEach((p, v) -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append(p.getName())
                    .append('=').append(v.toString().toLowerCase(java.util.Locale.ROOT)));
            b.append(']');
        }
        return b.toString();
    }
}
