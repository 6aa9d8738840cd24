package com.telretra.road;

import net.minecraft.util.Mth;

/**
 * One road cell with its position across and along the road. The seeded hash
 * makes {@link #random} reproducible: the same cell always gets the same values.
 */
public record RoadCell(int x, int z, double lateral, double along, int width, boolean yard) {

    /** A deterministic value in [0, 1) for this cell, distinct per salt. */
    public double random(int salt) {
        long h = mix(Mth.getSeed(x, salt, z));
        return (h >>> 11) * 0x1.0p-53;
    }

    /** Column index across the road, counted from one edge. */
    public int lane() {
        return Mth.floor(lateral + width / 2.0);
    }

    /** Successive integers separate rows along the road. */
    public int row() {
        return Mth.floor(along);
    }

    // splitmix64 finalizer
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
