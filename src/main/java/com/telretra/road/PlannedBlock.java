package com.telretra.road;

import com.telretra.compat.LoaderCompat;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A single planned block change.
 *
 * <ul>
 *   <li>{@link Kind#CLEAR} — the position must be clear (air or loose cover).</li>
 *   <li>{@link Kind#FILL} — structural fill below the new surface.</li>
 *   <li>{@link Kind#SURFACE} — top block of the road.</li>
 *   <li>{@link Kind#EDGE} — edge block.</li>
 * </ul>
 */
public record PlannedBlock(BlockPos pos, BlockState state, Kind kind) {
    public enum Kind { CLEAR, FILL, SURFACE, EDGE }

    /**
     * Orientation properties that must match when comparing a placed block against
     * the planned one. Other state properties are ignored.
     */
    private static final List<Property<?>> ORIENTATION = List.of(
            BlockStateProperties.HORIZONTAL_FACING,
            BlockStateProperties.FACING,
            BlockStateProperties.HALF,
            BlockStateProperties.SLAB_TYPE,
            BlockStateProperties.AXIS,
            BlockStateProperties.HORIZONTAL_AXIS
    );

    /**
     * True when {@code actual} satisfies this planned block. {@link Kind#CLEAR} cells
     * need only be clear; other kinds need the same block, with every orientation
     * property present on both states matching.
     */
    public boolean isSatisfiedBy(BlockState actual) {
        // A CLEAR cell ignores the planned state and checks only that the position is clear.
        if (kind == Kind.CLEAR) return isClear(actual);
        // Only block identity and the orientation properties below are compared. Other properties,
        // such as waterlogging, never cause a mismatch.
        if (!actual.is(state.getBlock())) return false;
        for (Property<?> prop : ORIENTATION) {
            // A property missing from either state is skipped rather than counted as a mismatch.
            if (state.hasProperty(prop) && actual.hasProperty(prop)
                    && !actual.getValue(prop).equals(state.getValue(prop))) {
                return false;
            }
        }
        return true;
    }

    /** Air or loose cover. */
    public static boolean isClear(BlockState state) {
        return state.isAir() || isLooseCover(state);
    }

    /** A non-air, fluid-free block that is replaceable or a plant. */
    public static boolean isLooseCover(BlockState state) {
        // Air is excluded here because isClear already accepts it separately.
        if (state.isAir()) return false;
        // Any fluid disqualifies the block, even when it is otherwise replaceable.
        if (!state.getFluidState().isEmpty()) return false;
        // The plant check admits blocks like cactus, sugar cane and bamboo, which are not
        // replaceable.
        return state.canBeReplaced() || LoaderCompat.isPlant(state.getBlock());
    }
}
