/*
 * Checks the plans RoadGenerator.generate makes from control points and settings over a live
 * level. The tests cover cross-section layout by width, edges, the grade limit, stairs, fill
 * depth, clearing, the build-height limits and the error messages. The fill helper shapes the
 * terrain, road builds a plan, and across reduces a plan to a z-ordered row of surface and edge
 * columns. Each test instance builds its own server and takes its overworld. Most roads run along
 * the x axis at y 63, so their cross-sections lie along z.
 */
package com.telretra.road;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The plan's rules, over the stand-in's superflat world (grass at y 63). */
class RoadGeneratorTest {
    private final ServerLevel world = new MinecraftServer().overworld();

    /**
     * Sets every block in the inclusive box, using flag 3 (update neighbours and send to clients).
     */
    private void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    world.setBlock(new BlockPos(x, y, z), state, 3);
                }
            }
        }
    }

    private RoadPlan road(RoadSettings settings, BlockPos... points) {
        return RoadGenerator.generate(world, List.of(points), settings);
    }

    private static RoadSettings settings(int width) {
        RoadSettings s = new RoadSettings();
        s.width = width;
        return s;
    }

    /** Across the road at x: 'S' surface, 'E' edge, by z. */
    private static String across(RoadPlan plan, int x) {
        Map<Integer, Character> row = new TreeMap<>();
        // A TreeMap keyed by z makes the string read from one side of the road to the other, and a
        // column met twice at the same z keeps its last mark.
        plan.columns().stream().filter(c -> c.x() == x).forEach(c -> row.put(c.z(), c.edge() ? 'E' : 'S'));
        return row.toString();
    }

    @Test
    void oddWidthsCentreOnTheBlockAndEvenWidthsOnTheCorner() {
        RoadPlan odd = road(settings(3), new BlockPos(0, 63, 0), new BlockPos(20, 63, 0));
        // Width 3 on a road along z 0 puts the surface on z -1..1 and one edge block outside each
        // side.
        assertEquals("{-2=E, -1=S, 0=S, 1=S, 2=E}", across(odd, 10));
        RoadPlan even = road(settings(4), new BlockPos(0, 63, 0), new BlockPos(20, 63, 0));
        // Width 4 has no middle block, so the extra surface lane falls on the negative side:
        // surface -2..1, with edges at -3 and 2.
        assertEquals("{-3=E, -2=S, -1=S, 0=S, 1=S, 2=E}", across(even, 10));
        // On flat ground the surface replaces the grass layer; the edges carry a slab above it.
        assertEquals(List.of(63), odd.blocks().stream().filter(b -> b.kind() == PlannedBlock.Kind.SURFACE)
                .map(b -> b.pos().getY()).distinct().toList());
    }

    @Test
    void edgesOnlyWhereTheStyleAndTheSettingHaveThem() {
        RoadSettings path = settings(3);
        path.styleId = "dirt_path";
        // The dirt_path style draws no edges even with edges left on.
        assertEquals("{-1=S, 0=S, 1=S}", across(road(path, new BlockPos(0, 63, 0), new BlockPos(20, 63, 0)), 10));
        RoadSettings plain = settings(3);
        plain.edges = false;
        assertEquals("{-1=S, 0=S, 1=S}", across(road(plain, new BlockPos(0, 63, 0), new BlockPos(20, 63, 0)), 10));
    }

    @Test
    void theDeckKeepsToTheGradeLimitUpACliff() {
        // A stone step ten blocks high from x 10 to 30 forces the road from y 63 up to 73.
        fill(10, 64, -6, 30, 73, 6, Blocks.STONE.defaultBlockState());
        RoadPlan plan = road(settings(3), new BlockPos(0, 63, 0), new BlockPos(30, 73, 0));
        double[] h = plan.height();
        double[] arc = plan.arc();
        for (int i = 1; i < h.length; i++) {
            // Each rise between samples must stay within MAX_GRADE times the arc distance between
            // them, and the 1e-9 absorbs floating-point rounding.
            assertTrue(Math.abs(h[i] - h[i - 1]) <= RoadGenerator.MAX_GRADE * (arc[i] - arc[i - 1]) + 1e-9, "at " + i);
        }
        // Somewhere along the climb, the deck both cuts into the step and fills below itself.
        assertTrue(plan.fillCount() > 0 && plan.clearCount() > 0);
    }

    @Test
    void stairsFaceUphillWhereTheDeckStepsAWholeBlock() {
        for (int i = 1; i <= 8; i++) {
            // These are dirt terraces: pass i tops out at y 63+i from x 8+2i onward, so the ground
            // climbs one block every two, from x 10 (top 64) to x 24 (top 71).
            fill(8 + i * 2, 64, -6, 40, 63 + i, 6, Blocks.DIRT.defaultBlockState());
        }
        // Logs have no slab, so the deck steps whole blocks; the stone bricks among them bring stairs.
        RoadSettings s = settings(3);
        s.styleId = "custom";
        s.customBlocks.clear();
        s.customBlocks.add(new RoadSettings.CustomBlock("minecraft:oak_log", 50));
        s.customBlocks.add(new RoadSettings.CustomBlock("minecraft:stone_bricks", 50));
        // Only the stone bricks among the two blocks have stairs, so stone brick stairs are the
        // ones to look for.
        List<PlannedBlock> stairs = road(s, new BlockPos(0, 63, 0), new BlockPos(36, 71, 0)).blocks().stream()
                .filter(b -> b.state().getBlock() == Blocks.STONE_BRICK_STAIRS).toList();
        assertFalse(stairs.isEmpty());
        // The road climbs toward +x, so every stair faces east and sits in the lower half of its
        // block.
        assertTrue(stairs.stream().allMatch(b -> b.state().getValue(StairBlock.FACING) == Direction.EAST
                && b.state().getValue(StairBlock.HALF) == Half.BOTTOM), stairs.toString());
    }

    @Test
    void fillStopsAtTheGroundOrAfterMaxFill() {
        // This digs two pits: a shallow one two blocks deep under x 9..11, and at x 20 a shaft 41
        // blocks deep, from y 23 to 63.
        fill(9, 62, -6, 11, 63, 6, Blocks.AIR.defaultBlockState());
        fill(20, 63 - 40, -6, 20, 63, 6, Blocks.AIR.defaultBlockState());
        RoadPlan plan = road(settings(3), new BlockPos(0, 63, 0), new BlockPos(30, 63, 0));
        Map<Long, List<Integer>> fills = new TreeMap<>();
        for (PlannedBlock b : plan.blocks()) {
            if (b.kind() == PlannedBlock.Kind.FILL) {
                // Fill blocks are grouped by column, keyed with y 0, and kept in plan order.
                fills.computeIfAbsent(BlockPos.asLong(b.pos().getX(), 0, b.pos().getZ()), k -> new ArrayList<>()).add(b.pos().getY());
            }
        }
        assertFalse(fills.isEmpty());
        fills.forEach((column, ys) -> {
            // The last y of a column is taken as its lowest, so this expects fill blocks to be
            // listed from the top down.
            int lowest = ys.get(ys.size() - 1);
            BlockPos below = new BlockPos(BlockPos.getX(column), lowest - 1, BlockPos.getZ(column));
            // Each fill column either rests on solid ground or stops at MAX_FILL blocks.
            assertTrue(ys.size() == RoadGenerator.MAX_FILL || world.getBlockState(below).isSolid(), ys + " at " + below);
        });
        // At least one column must hit the cap, which needs a pit deeper than MAX_FILL, as the
        // shaft at x 20 is meant to be.
        assertTrue(fills.values().stream().anyMatch(ys -> ys.size() == RoadGenerator.MAX_FILL));
    }

    @Test
    void onlyLooseCoverInTheHeadroomIsClearedWithoutClearAbove() {
        // Short grass at x 3 is loose cover in the headroom, and the stone at x 14..16 rises three
        // blocks over the ground as a hill.
        world.setBlock(new BlockPos(3, 64, 0), Blocks.SHORT_GRASS.defaultBlockState(), 3);
        fill(14, 64, -6, 16, 66, 6, Blocks.STONE.defaultBlockState());
        RoadSettings keep = settings(3);
        keep.clearAbove = false;
        List<BlockPos> cleared = road(keep, new BlockPos(0, 63, 0), new BlockPos(30, 63, 0)).blocks().stream()
                .filter(b -> b.kind() == PlannedBlock.Kind.CLEAR).map(PlannedBlock::pos).toList();
        // With clearAbove off, only the grass is cleared and the hill stays.
        assertEquals(List.of(new BlockPos(3, 64, 0)), cleared);
        // With Clear above the road cuts through the hill too.
        RoadPlan cut = road(settings(3), new BlockPos(0, 63, 0), new BlockPos(30, 63, 0));
        // The default settings clear above, so blocks at x 15 inside the hill are cleared and some
        // columns carry the cleared flag.
        assertTrue(cut.blocks().stream().anyMatch(b -> b.kind() == PlannedBlock.Kind.CLEAR && b.pos().getX() == 15));
        assertTrue(cut.columns().stream().anyMatch(RoadPlan.Column::cleared));
    }

    @Test
    void cellsOutsideTheBuildHeightAreDropped() {
        // At y 400 the road lies above the build height: the columns are still planned, but every
        // cell is dropped, so no blocks remain.
        RoadPlan plan = road(settings(3), new BlockPos(0, 400, 0), new BlockPos(20, 400, 0));
        assertFalse(plan.columns().isEmpty());
        assertEquals(List.of(), plan.blocks());
    }

    @Test
    void eachLimitHasItsError() {
        // A road 1100 blocks long along x runs past the 1024 length limit.
        assertEquals("Road is too long (max 1024 blocks)", road(settings(3), new BlockPos(0, 63, 0), new BlockPos(1100, 63, 0)).error());
        List<BlockPos> many = new ArrayList<>();
        for (int i = 0; i <= RoadGenerator.MAX_CONTROL_POINTS; i++) {
            // x alternates between 0 and 1 so no two neighbouring points are equal and none
            // collapse, giving MAX_CONTROL_POINTS + 1 distinct points.
            many.add(new BlockPos(i % 2, 63, i));
        }
        assertEquals("Too many control points (max 512)", RoadGenerator.generate(world, many, settings(3)).error());
        RoadSettings yard = settings(3);
        yard.shape = RoadShape.ROUND_YARD;
        // The end point sits straight above the centre, so the yard's radius across the ground is
        // zero.
        assertEquals("Yard is too small: put the end point further from the centre", road(yard, new BlockPos(0, 63, 0), new BlockPos(0, 70, 0)).error());
        // Radius 48 is the largest allowed, so 49 fails here and 48 passes on the next line.
        assertEquals("Yard is too big (max radius 48)", road(yard, new BlockPos(0, 63, 0), new BlockPos(49, 63, 0)).error());
        assertNull(road(yard, new BlockPos(0, 63, 0), new BlockPos(48, 63, 0)).error());
        yard.shape = RoadShape.SQUARE_YARD;
        // A stone mass 97 by 97 wide and 24 high (225,816 blocks) covers the square yard of radius
        // 48, so the blocks to clear take the plan past the 100000 cap.
        fill(-48, 64, -48, 48, 87, 48, Blocks.STONE.defaultBlockState());
        assertTrue(road(yard, new BlockPos(0, 63, 0), new BlockPos(48, 63, 0)).error().startsWith("Too many blocks (over 100000)"));
    }
}
