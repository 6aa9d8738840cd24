package com.telretra.client.render;

import com.telretra.client.ClientRoadState;
import com.telretra.compat.Compat;
import com.telretra.road.PlannedBlock;
import com.telretra.road.RoadPlan;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Snapshot of the ghost blocks near the camera. {@link #collect} rebuilds it; {@link #isStale} is the cheap check
 * that tells when the plan changed or the camera moved too far from where the snapshot was taken.
 */
public final class GhostBlocks {
    public static final double MAX_DISTANCE = 128.0;
    /**
     * A rebuild is needed once the camera is more than 32 blocks from the snapshot point (128 /
     * 4), compared squared against 1024.
     */
    private static final double REBUILD_DISTANCE = MAX_DISTANCE / 4.0;

    public static final int SURFACE = 0;
    public static final int FILL = 1;
    public static final int CLEAR = 2;

    /**
     * A planned block still to be shown: the state drawn, its tint, and which of its faces touch another solid
     * ghost.
     */
    public record Ghost(BlockPos pos, BlockState shown, int tint, int hiddenFaces) {
        public boolean isHidden(Direction side) {
            // Each of the six directions owns bit 1 << ordinal, so bits 0 to 5 are used.
            return (hiddenFaces & (1 << side.ordinal())) != 0;
        }
    }

    /**
     * The sentinel stamp and the null position make the first isStale call return true.
     */
    private static int builtStamp = Integer.MIN_VALUE;
    @Nullable
    private static Vec3 builtAround;

    private GhostBlocks() {}

    public static boolean isStale(Vec3 camera) {
        // Fetch the plan first so the render stamp is current.
        ClientRoadState.plan();
        return builtStamp != ClientRoadState.renderStamp()
                || builtAround == null
                || builtAround.distanceToSqr(camera) > REBUILD_DISTANCE * REBUILD_DISTANCE;
    }

    /** Scans the plan for ghosts near {@code camera} and remembers where the snapshot was taken. */
    public static List<Ghost> collect(ClientLevel level, Vec3 camera) {
        // The stamp and position are recorded before scanning, so the next isStale call compares
        // against this snapshot.
        builtStamp = ClientRoadState.renderStamp();
        builtAround = camera;
        RoadPlan plan = ClientRoadState.plan();
        double maxDist2 = MAX_DISTANCE * MAX_DISTANCE;
        List<PlannedBlock> needed = new ArrayList<>();
        List<BlockState> shownStates = new ArrayList<>();
        LongOpenHashSet solid = new LongOpenHashSet();
        // The first pass filters and records solid positions. Neighbour tests need the full set,
        // because a neighbour can appear later in the list.
        for (PlannedBlock planned : plan.blocks()) {
            BlockPos pos = planned.pos();
            // This uses squared distance to the block centre, against 128 squared (16384).
            if (pos.distToCenterSqr(camera) > maxDist2) {
                continue;
            }
            BlockState actual = level.getBlockState(pos);
            // Blocks the world already matches are not shown.
            if (planned.isSatisfiedBy(actual)) {
                continue;
            }
            // A CLEAR ghost shows the block currently in the world, since that is what has to go.
            BlockState shown = planned.kind() == PlannedBlock.Kind.CLEAR ? actual : planned.state();
            // Only states rendered as models become ghosts.
            if (shown.getRenderShape() != RenderShape.MODEL) {
                continue;
            }
            needed.add(planned);
            shownStates.add(shown);
            if (Compat.isSolidRender(shown, level, pos)) {
                solid.add(pos.asLong());
            }
        }
        // One mutable position is reused for all neighbour lookups.
        BlockPos.MutableBlockPos neighbour = new BlockPos.MutableBlockPos();
        List<Ghost> ghosts = new ArrayList<>(needed.size());
        for (int n = 0; n < needed.size(); n++) {
            PlannedBlock planned = needed.get(n);
            BlockPos pos = planned.pos();
            int hidden = 0;
            for (Direction side : Direction.values()) {
                // A face is hidden only by another solid ghost, not by real world blocks.
                if (solid.contains(neighbour.setWithOffset(pos, side).asLong())) {
                    hidden |= 1 << side.ordinal();
                }
            }
            // EDGE and any other kind use the surface tint.
            int tint = switch (planned.kind()) {
                case CLEAR -> CLEAR;
                case FILL -> FILL;
                default -> SURFACE;
            };
            ghosts.add(new Ghost(pos, shownStates.get(n), tint, hidden));
        }
        return ghosts;
    }
}
