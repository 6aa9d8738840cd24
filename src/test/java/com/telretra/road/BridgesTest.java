package com.telretra.road;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Where a bridge is needed, how high its deck lies, and where its pillars stand. */
class BridgesTest {
    private static final double NONE = Double.NaN;

    /** Samples one block apart over flat ground at 64, with water from index a to b (inclusive) at surface 63. */
    private static double[] deck(int n, int a, int b, boolean[] bridge) {
        double[] water = new double[n];
        double[] floor = new double[n];
        double[] height = new double[n];
        double[] arc = new double[n];
        for (int i = 0; i < n; i++) {
            water[i] = i >= a && i <= b ? 63 : NONE;
            floor[i] = i >= a && i <= b ? 55 : 64;
            height[i] = 64;
            arc[i] = i;
        }
        return Bridges.minimumHeights(water, floor, height, arc, 0.5, bridge);
    }

    @Test
    void onlyGapsOfFiveBlocksAwayFromTheEndsAreBridged() {
        assertNull(deck(20, 5, 8, new boolean[20]));
        assertNull(deck(20, 0, 10, new boolean[20]));
        assertNull(deck(20, 10, 19, new boolean[20]));
        boolean[] bridge = new boolean[20];
        double[] min = deck(20, 5, 11, bridge);
        assertEquals("[5, 6, 7, 8, 9, 10, 11]", Arrays.toString(java.util.stream.IntStream.range(0, 20).filter(i -> bridge[i]).toArray()));
        // The deck clears the water by three, and the ramps climb at the grade limit.
        assertEquals(66.0, min[8]);
        assertEquals(65.5, min[4]);
        assertEquals(64.0, min[1]);
    }

    @Test
    void pillarsStandAboutEverySixBlocksBetweenTheEnds() {
        boolean[] bridge = new boolean[30];
        double[] arc = new double[30];
        for (int i = 0; i < 30; i++) {
            arc[i] = i;
            bridge[i] = i >= 4 && i <= 22;
        }
        assertEquals(List.of(10.0, 16.0), Bridges.pillarStations(bridge, arc));
        assertArrayEquals(new Object[0], Bridges.pillarStations(new boolean[30], arc).toArray());
    }
}
