/*
 * Collects ghosts for a fixed camera position and checks four things. Only planned blocks the
 * world doesn't already match become ghosts. Faces touching other solid ghosts are hidden.
 * Surface, fill and clear blocks each get their tint, and a block to clear is drawn as what stands
 * there now. The `collect()` helper calls `isStale` before `collect` because that check brings the
 * plan up to date. A snapshot goes stale after a tick that sees a world change, after a design
 * change, or after the camera moves 33 blocks.
 */
package com.telretra.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telretra.Session;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import com.telretra.client.ClientRoadState;
import com.telretra.road.PlannedBlock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Which planned blocks become ghosts, which faces they hide, their tints, and when they are rebuilt. */
class GhostBlocksTest {
    /**
     * Every staleness check and collection here is measured from this point.
     */
    private static final Vec3 CAMERA = new Vec3(5, 65, 0);

    private final Session s = new Session();

    @AfterEach
    void leave() {
        s.run("disconnect");
    }

    /** As the renderer does: the staleness check brings the plan up to date first. */
    private static List<GhostBlocks.Ghost> collect() {
        GhostBlocks.isStale(CAMERA);
        return GhostBlocks.collect(Minecraft.getInstance().level, CAMERA);
    }

    private static GhostBlocks.Ghost at(List<GhostBlocks.Ghost> ghosts, int x, int y, int z) {
        return ghosts.stream().filter(g -> g.pos().equals(new BlockPos(x, y, z))).findFirst().orElseThrow();
    }

    /**
     * Gathers the directions whose face the ghost hides, checking all six in turn.
     */
    private static Set<Direction> hidden(GhostBlocks.Ghost ghost) {
        Set<Direction> out = EnumSet.noneOf(Direction.class);
        for (Direction d : Direction.values()) {
            if (ghost.isHidden(d)) {
                out.add(d);
            }
        }
        return out;
    }

    @Test
    void facesAgainstOtherSolidGhostsAreHidden() {
        s.run("give telretra:road_tool", "use 0 63 0", "use 10 63 0");
        List<GhostBlocks.Ghost> ghosts = collect();
        // The road's middle block has solid ghosts on all four horizontal sides. Its top and
        // bottom faces stay visible.
        assertEquals(EnumSet.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST), hidden(at(ghosts, 5, 63, 0)));
        // A slab hides nothing: the edge block under it keeps its top face.
        assertEquals(EnumSet.of(Direction.NORTH, Direction.WEST, Direction.EAST), hidden(at(ghosts, 5, 63, 3)));
        // Blocks the world already matches are no ghosts.
        s.run("setblock 5 63 1 black_concrete");
        // Setting a block alone doesn't make the snapshot stale. The change is seen only on the
        // following tick.
        assertFalse(GhostBlocks.isStale(CAMERA));
        s.run("tick");
        assertTrue(GhostBlocks.isStale(CAMERA));
        assertTrue(collect().stream().noneMatch(g -> g.pos().equals(new BlockPos(5, 63, 1))));
    }

    @Test
    void surfaceFillAndClearEachHaveTheirTint() {
        // The air column at x 5 from y 58 to 63 leaves a gap the plan must fill. Together with
        // blocks to clear, this brings all three tints into one plan.
        s.run("fill 5 58 -3 5 63 3 air", "give telretra:road_tool", "use 0 63 0", "use 10 63 0");
        Map<BlockPos, PlannedBlock.Kind> kinds = new HashMap<>();
        ClientRoadState.plan().blocks().forEach(b -> kinds.put(b.pos(), b.kind()));
        Set<Integer> tints = new HashSet<>();
        for (GhostBlocks.Ghost ghost : collect()) {
            // `SURFACE` and `EDGE` blocks share one tint.
            int expected = switch (kinds.get(ghost.pos())) {
                case CLEAR -> GhostBlocks.CLEAR;
                case FILL -> GhostBlocks.FILL;
                case SURFACE, EDGE -> GhostBlocks.SURFACE;
            };
            assertEquals(expected, ghost.tint(), ghost.toString());
            tints.add(ghost.tint());
        }
        assertEquals(Set.of(GhostBlocks.SURFACE, GhostBlocks.FILL, GhostBlocks.CLEAR), tints);
        // A block to clear is shown as what stands there now.
        GhostBlocks.Ghost clear = collect().stream().filter(g -> g.tint() == GhostBlocks.CLEAR).findFirst().orElseThrow();
        // The clear ghost's shown state is read from the client level and is not air.
        assertEquals(Minecraft.getInstance().level.getBlockState(clear.pos()), clear.shown());
        assertFalse(clear.shown().isAir());
    }

    @Test
    void theSnapshotIsStaleAfterADesignChangeOrA33BlockMove() {
        s.run("give telretra:road_tool", "use 0 63 0", "use 10 63 0");
        collect();
        // A fresh collection is not stale at the same camera position, nor after a 32-block move.
        assertFalse(GhostBlocks.isStale(CAMERA));
        assertFalse(GhostBlocks.isStale(CAMERA.add(32, 0, 0)));
        // Moving 33 blocks on x makes it stale.
        assertTrue(GhostBlocks.isStale(CAMERA.add(33, 0, 0)));
        // Adding a control point changes the design and makes the snapshot stale even without
        // moving.
        s.run("use 4 63 4 shift");
        assertTrue(GhostBlocks.isStale(CAMERA));
    }
}
