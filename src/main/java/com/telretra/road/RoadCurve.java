package com.telretra.road;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A read-only smooth path: Catmull-Rom through the control points, sampled into
 * a polyline. Cumulative horizontal arc length records how far along the road
 * each point sits.
 */
public final class RoadCurve {

    private final List<Vec3> points;
    private final double[] arc;

    private RoadCurve(List<Vec3> points) {
        this.points = points;
        this.arc = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            Vec3 a = points.get(i - 1);
            Vec3 b = points.get(i);
            arc[i] = arc[i - 1] + Math.sqrt((b.x - a.x) * (b.x - a.x) + (b.z - a.z) * (b.z - a.z));
        }
    }

    /**
     * Builds the curve through {@code control}, sampling each span at most
     * {@code step} apart and at least twice. Parameterized centripetally, which
     * avoids the loops uniform Catmull-Rom can form.
     */
    public static RoadCurve catmullRom(List<Vec3> control, double step) {
        int n = control.size();
        List<Vec3> out = new ArrayList<>();
        for (int i = 0; i < n - 1; i++) {
            Vec3 p1 = control.get(i);
            Vec3 p2 = control.get(i + 1);
            Vec3 p0 = i > 0 ? control.get(i - 1) : p1.scale(2.0).subtract(p2);
            Vec3 p3 = i + 2 < n ? control.get(i + 2) : p2.scale(2.0).subtract(p1);
            int steps = Math.max(2, (int) Math.ceil(p1.distanceTo(p2) / step));
            for (int s = (i == 0 ? 0 : 1); s <= steps; s++) {
                out.add(centripetal(p0, p1, p2, p3, (double) s / steps));
            }
        }
        return new RoadCurve(out);
    }

    // Standard recursive Barry-Goldman scheme over the centripetal knots
    // t_{k+1} = t_k + sqrt(|P_{k+1} - P_k|).
    private static Vec3 centripetal(Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3, double u) {
        double t0 = 0.0;
        double t1 = t0 + knot(p0, p1);
        double t2 = t1 + knot(p1, p2);
        double t3 = t2 + knot(p2, p3);
        double t = Mth.lerp(u, t1, t2);
        Vec3 a1 = p0.lerp(p1, (t - t0) / (t1 - t0));
        Vec3 a2 = p1.lerp(p2, (t - t1) / (t2 - t1));
        Vec3 a3 = p2.lerp(p3, (t - t2) / (t3 - t2));
        Vec3 b1 = a1.lerp(a2, (t - t0) / (t2 - t0));
        Vec3 b2 = a2.lerp(a3, (t - t1) / (t3 - t1));
        return b1.lerp(b2, (t - t1) / (t2 - t1));
    }

    private static double knot(Vec3 a, Vec3 b) {
        return Math.sqrt(Math.max(a.distanceTo(b), 0.0001));
    }

    public int size() {
        return points.size();
    }

    public Vec3 point(int i) {
        return points.get(i);
    }

    /** Cumulative horizontal arc length up to each point; shared, do not mutate. */
    public double[] arc() {
        return arc;
    }

    public double length() {
        return arc.length == 0 ? 0.0 : arc[arc.length - 1];
    }
}
