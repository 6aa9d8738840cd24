package com.telretra.road;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The result of generating a road: every planned block, a per-column summary,
 * and the centreline profile.
 *
 * @param blocks     the planned blocks, in application order
 * @param columns    per-column summary
 * @param arc        centreline arc length (blocks) at each sample
 * @param ground     terrain height (blocks) at each sample
 * @param height     deck height (blocks) at each sample
 * @param placeCount surface blocks placed (edging counts with the surface)
 * @param clearCount blocks cleared above the road
 * @param fillCount  fill, pillar and under-deck blocks
 * @param error      non-null when the plan is empty for a stated reason
 */
public record RoadPlan(List<PlannedBlock> blocks,
                       List<Column> columns,
                       double[] arc,
                       double[] ground,
                       double[] height,
                       int placeCount,
                       int clearCount,
                       int fillCount,
                       @Nullable String error) {

    /**
     * EMPTY and error plans have the same empty shape; only error tells them apart. length() gives
     * 0 for both.
     */
    public static final RoadPlan EMPTY = new RoadPlan(List.of(), List.of(), new double[0], new double[0], new double[0], 0, 0, 0, null);

    public static RoadPlan error(String message) {
        return new RoadPlan(List.of(), List.of(), new double[0], new double[0], new double[0], 0, 0, 0, message);
    }

    /**
     * Counts every planned block, clears included.
     */
    public int totalBlocks() {
        return blocks.size();
    }

    /**
     * The last arc sample is the centreline length. For a yard the profile ends at the rim, so
     * this is the distance from centre to rim.
     */
    public double length() {
        return arc.length == 0 ? 0.0 : arc[arc.length - 1];
    }

    /**
     * @param top     the highest road block of this column
     * @param cleared whether anything other than loose cover is cleared above
     *                this column
     * @param filled  whether any fill, pillar or under-deck block is added
     *                beneath this column
     */
    public record Column(int x, int z, int topY, BlockState top, boolean edge, boolean cleared, boolean filled) {
    }

    /**
     * Null for a usable plan and for EMPTY.
     */
    @Nullable
    public String error() {
        return error;
    }

}
