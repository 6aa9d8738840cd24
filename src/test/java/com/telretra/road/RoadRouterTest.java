package com.telretra.road;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Smart curving over a sampled map: flat land at 64 with a lava pool or unloaded columns. */
class RoadRouterTest {
    private final RoadRouter router = new RoadRouter();
    private boolean lava = true;
    private boolean loaded = true;
    private boolean lakeAbove;

    /**
     * Lava across x 20..40, z -12..12 (or at 201 over land, with lakeAbove); the columns at x
     * 28..32 are unloaded while !loaded.
     */
    private RoadRouter.Column sample(int x, int z, int top, int bottom) {
        boolean pool = x >= 20 && x <= 40 && Math.abs(z) <= 12;
        if (!loaded && x >= 28 && x <= 32) {
            return null;
        }
        if (lakeAbove && pool && top >= 200) {
            return new RoadRouter.Column(201, RoadRouter.LAVA_KIND);
        }
        return new RoadRouter.Column(64, pool && lava ? RoadRouter.LAVA_KIND : RoadRouter.LAND);
    }

    private List<BlockPos> route(BlockPos... points) {
        return router.route(this::sample, -64, 320, List.of(points), 5);
    }

    @Test
    void theRouteGoesRoundLava() {
        List<BlockPos> route = route(new BlockPos(0, 63, 0), new BlockPos(60, 63, 0));
        assertTrue(route.size() > 2);
        assertEquals(new BlockPos(60, 63, 0), route.get(route.size() - 1));
        assertTrue(route.stream().anyMatch(p -> Math.abs(p.getZ()) > 12), route.toString());
    }

    @Test
    void legsUnderEightOrOverFiveHundredTwelveBlocksStayStraight() {
        BlockPos a = new BlockPos(20, 63, 0);
        assertEquals(List.of(a, new BlockPos(27, 63, 0)), route(a, new BlockPos(27, 63, 0)));
        assertEquals(List.of(a, new BlockPos(540, 63, 0)), route(a, new BlockPos(540, 63, 0)));
    }

    @Test
    void aLegThatSawUnloadedColumnsIsSearchedAgainButAWholeOneIsKept() {
        loaded = false;
        List<BlockPos> blind = route(new BlockPos(0, 63, 0), new BlockPos(60, 63, 0));
        loaded = true;
        List<BlockPos> whole = route(new BlockPos(0, 63, 0), new BlockPos(60, 63, 0));
        assertNotEquals(blind, whole);
        // The whole leg is cached: the lava draining away does not change it until clear().
        lava = false;
        assertEquals(whole, route(new BlockPos(0, 63, 0), new BlockPos(60, 63, 0)));
        router.clear();
        assertEquals(List.of(new BlockPos(0, 63, 0), new BlockPos(60, 63, 0)), route(new BlockPos(0, 63, 0), new BlockPos(60, 63, 0)));
    }

    @Test
    void aLegAtAnotherHeightReadsTheColumnsInItsOwnBand() {
        lava = false;
        lakeAbove = true;
        // The lake at 201 lies in the band of the leg at 200 only, not in that of the leg at 63.
        assertTrue(route(new BlockPos(0, 200, 0), new BlockPos(60, 200, 0)).size() > 2);
        assertEquals(List.of(new BlockPos(0, 63, 0), new BlockPos(60, 63, 0)), route(new BlockPos(0, 63, 0), new BlockPos(60, 63, 0)));
    }
}
