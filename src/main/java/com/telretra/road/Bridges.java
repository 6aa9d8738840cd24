package com.telretra.road;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bridging decisions for a road corridor: where a water or ravine crossing is
 * wide enough to need a bridge, and how high the deck must lie to clear it.
 * Pure geometry over the centerline profile — no world access.
 */
final class Bridges {

    /** The shortest gap worth bridging. */
    static final double MIN_SPAN = 5.0;

    /** Required headroom between the bridge deck and the water surface. */
    static final int CLEARANCE = 3;

    /** How far the floor may lie below the road before the point counts as a gap. */
    static final double HOLE_DEPTH = 5.0;

    private Bridges() {}

    /**
     * Minimum heights for every centerline point, or null when the corridor
     * needs no bridge. Gaps touching either end of the curve or spanning less
     * than {@link #MIN_SPAN} are skipped. A deck clears any water by
     * {@link #CLEARANCE}, lies no lower than either bank, and {@code uphillGrade}
     * limits the ramps towards it. Bridge points are flagged in {@code bridge}.
     */
    static double[] minimumHeights(double[] water, double[] floor, double[] height,
                                   double[] arc, double uphillGrade, boolean[] bridge) {
        int n = water.length;
        double[] min = new double[n];
        Arrays.fill(min, Double.NEGATIVE_INFINITY);
        boolean any = false;

        for (int i = 0; i < n; ) {
            if (!gap(water, floor, height, i)) {
                i++;
                continue;
            }
            int first = i;
            double deckMin = Double.NEGATIVE_INFINITY;
            while (i < n && gap(water, floor, height, i)) {
                if (!Double.isNaN(water[i])) deckMin = Math.max(deckMin, water[i] + CLEARANCE);
                i++;
            }
            int last = i - 1;
            if (first == 0 || last == n - 1 || arc[last] - arc[first] < MIN_SPAN) continue;

            deckMin = Math.max(deckMin, Math.max(height[first - 1], height[last + 1]));
            for (int k = first; k <= last; k++) {
                min[k] = deckMin;
                bridge[k] = true;
            }
            any = true;
        }
        if (!any) return null;

        // Sweep the grade limit across the whole bridge: deepest water sets a
        // high plateau, and the ramps on either side must be able to climb.
        for (int k = 1; k < n; k++) {
            min[k] = Math.max(min[k], min[k - 1] - (arc[k] - arc[k - 1]) * uphillGrade);
        }
        for (int k = n - 2; k >= 0; k--) {
            min[k] = Math.max(min[k], min[k + 1] - (arc[k + 1] - arc[k]) * uphillGrade);
        }
        return min;
    }

    // Water, no floor at all, or a floor at least HOLE_DEPTH below the road.
    private static boolean gap(double[] water, double[] floor, double[] height, int i) {
        return !Double.isNaN(water[i])
                || Double.isNaN(floor[i])
                || height[i] - floor[i] >= HOLE_DEPTH;
    }

    /**
     * Arc-length stations for pillars across each bridge: roughly one every
     * {@value #PILLAR_SPACING} blocks along the deck, excluding the bridge ends.
     */
    static List<Double> pillarStations(boolean[] bridge, double[] arc) {
        List<Double> stations = new ArrayList<>();
        int n = bridge.length;
        for (int i = 0; i < n; ) {
            if (!bridge[i]) {
                i++;
                continue;
            }
            int first = i;
            while (i < n && bridge[i]) i++;
            double from = arc[first];
            double to = arc[i - 1];
            int spans = (int) Math.round((to - from) / PILLAR_SPACING);
            for (int g = 1; g < spans; g++) {
                stations.add(from + (to - from) * g / spans);
            }
        }
        return stations;
    }

    static final double PILLAR_SPACING = 6.0;
}
