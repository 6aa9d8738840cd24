package com.telretra.road;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

/** One footprint column and its deck decision, refined as passes edit it. */
final class RoadColumn {
    final int x;
    final int z;

    /** Squared distance to the nearest claiming centerline segment — the race key. */
    double d2 = Double.MAX_VALUE;
    double lateral;
    double along;
    double height;
    boolean edge;
    boolean bridge;  // deck spans a gap
    boolean pillar;  // bridge pillar column

    int q;
    /** Non-null when the surface block should be a stair facing this way. */
    @Nullable Direction stairsFacing;

    RoadColumn(int x, int z) {
        this.x = x;
        this.z = z;
    }
}
