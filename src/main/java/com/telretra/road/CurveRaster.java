package com.telretra.road;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Turns a smooth road curve into a map of the columns it crosses — each with
 * its nearest lateral offset, along-road distance and grade-profile height.
 */
final class CurveRaster {

    private CurveRaster() {}

    /** Rasterizes the whole curve with no bridge flags. */
    static Long2ObjectOpenHashMap<RoadColumn> rasterize(RoadCurve curve, double[] height, double radius) {
        return rasterize(curve, height, null, radius);
    }

    /**
     * Rasterizes the curve at a uniform radius: each column keeps the values of
     * its nearest segment, and takes the bridge flag of that segment's nearer
     * end point when {@code bridge} is given.
     */
    static Long2ObjectOpenHashMap<RoadColumn> rasterize(
            RoadCurve curve, double[] height, @Nullable boolean[] bridge, double radius) {
        Long2ObjectOpenHashMap<RoadColumn> columns = new Long2ObjectOpenHashMap<>();
        double[] arc = curve.arc();
        int n = curve.size();
        double r2 = radius * radius;
        Vec3 start = curve.point(0);
        Vec3 end = curve.point(n - 1);
        double[] start0 = endDirection(curve, true);
        double[] end0 = endDirection(curve, false);

        for (int i = 0; i < n - 1; i++) {
            Vec3 a = curve.point(i);
            Vec3 b = curve.point(i + 1);
            double dx = b.x - a.x;
            double dz = b.z - a.z;
            double len2 = dx * dx + dz * dz;
            if (len2 < 1.0e-12) continue; // skip zero-length segments

            int minX = Mth.floor(Math.min(a.x, b.x) - radius);
            int maxX = Mth.floor(Math.max(a.x, b.x) + radius);
            int minZ = Mth.floor(Math.min(a.z, b.z) - radius);
            int maxZ = Mth.floor(Math.max(a.z, b.z) + radius);

            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    double cx = x + 0.5;
                    double cz = z + 0.5;
                    // End caps cut perpendicular to each end direction: skip
                    // columns behind the start or past the end.
                    if ((cx - start.x) * start0[0] + (cz - start.z) * start0[1] < 0) continue;
                    if ((cx - end.x) * end0[0] + (cz - end.z) * end0[1] > 0) continue;

                    double t = Mth.clamp(((cx - a.x) * dx + (cz - a.z) * dz) / len2, 0, 1);
                    double ex = cx - (a.x + t * dx);
                    double ez = cz - (a.z + t * dz);
                    double d2 = ex * ex + ez * ez;
                    if (d2 > r2) continue;

                    long key = BlockPos.asLong(x, 0, z);
                    RoadColumn column = columns.get(key);
                    if (column == null) {
                        column = new RoadColumn(x, z);
                        columns.put(key, column);
                    } else if (d2 >= column.d2) {
                        continue; // a nearer segment already claimed this column
                    }
                    column.d2 = d2;
                    column.lateral = Math.copySign(Math.sqrt(d2), dx * ez - dz * ex);
                    column.along = Mth.lerp(t, arc[i], arc[i + 1]);
                    column.height = Mth.lerp(t, height[i], height[i + 1]);
                    column.bridge = bridge != null && (t < 0.5 ? bridge[i] : bridge[i + 1]);
                }
            }
        }
        return columns;
    }

    /**
     * Unit direction of the curve at one end, pointing along the curve and taken
     * over the first (or last) metre of arc; zero when that stretch is degenerate.
     */
    private static double[] endDirection(RoadCurve curve, boolean atStart) {
        int n = curve.size();
        double[] arc = curve.arc();
        int a = atStart ? 0 : n - 1;
        int b = a;
        if (atStart) {
            while (b < n - 1 && arc[b] - arc[a] < 1) b++;
        } else {
            while (b > 0 && arc[a] - arc[b] < 1) b--;
        }
        Vec3 p = curve.point(atStart ? a : b);
        Vec3 q = curve.point(atStart ? b : a);
        double dx = q.x - p.x;
        double dz = q.z - p.z;
        double len = Math.sqrt(dx * dx + dz * dz);
        return len < 1.0e-9 ? new double[]{0, 0} : new double[]{dx / len, dz / len};
    }
}
