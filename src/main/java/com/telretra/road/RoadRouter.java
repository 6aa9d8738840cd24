/*
 * Plans a road through sampled terrain as a list of waypoints. route splits the authored points
 * into legs, and each uncached leg gets a Search that reads ground columns through a ColumnSampler
 * into a coarse grid, runs A* over cell-and-heading states, and thins the cell path into fewer
 * waypoints. Costs come from lazily filled per-cell layers that build on each other: raw samples,
 * a median level the road aims for, a smoothed road surface, earthwork per cell, and that work
 * spread over the road's footprint. Sampled columns stay cached per vertical band across searches
 * until clear is called, and a leg is cached only when every column it touched was loaded.
 */
package com.telretra.road;

import com.telretra.compat.Compat;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Finds cheap routes across the terrain for {@link RoadGenerator}.
 *
 * <p>The map is read as a coarse grid (cell size {@value #CELL}) and each leg between two points is
 * searched with A* over a padded box around it. Columns are sampled lazily and cached, and finished
 * legs are cached too, so a road authored with many points only computes each leg once.</p>
 */
public final class RoadRouter {

    /**
     * Grid cell size in blocks; each cell aggregates CELL x CELL columns, and grid index cx,cz
     * covers blocks from ox + cx * CELL and oz + cz * CELL.
     */
    private static final int CELL = 2;
    /**
     * Radius of the box mean in smooth, counted in cells (a 5x5 window), and also the width in
     * blocks of the margin ring in Footprint.of.
     */
    private static final int SMOOTH_RADIUS = 2;
    /**
     * Radius in cells of the median window in level, giving a 9x9 window that also sizes the
     * shared window buffer.
     */
    private static final int LEVEL_RADIUS = 4;

    /** Ground up to this far above the level is bumped off rather than counted. */
    private static final float BUMP = 1f;
    /**
     * Extra height a built column may stand above the level plus BUMP before it adds building
     * cost.
     */
    private static final float BUILDING_DEPTH = 2f;

    /**
     * Cost per block of height dug down to the level, used in work.
     */
    private static final double DIG = 0.15;
    /**
     * Cost per block of height filled up to the level when that fill is not bridged.
     */
    private static final double FILL = 0.15;
    /**
     * Weight on the tallest building height under the footprint in eff.
     */
    private static final double BUILDING = 4;
    /**
     * Weight on the worst work in the margin ring, added to the mean work under the cover.
     */
    private static final double MARGIN = 0.1;
    /**
     * Cost per block of rise between consecutive surface samples.
     */
    private static final double CLIMB = 0.25;
    /**
     * Cost per block of rise beyond half the horizontal run, so slopes steeper than 1 in 2 are
     * charged heavily.
     */
    private static final double STEEP = 20;
    /**
     * Extra cost per block of length when the cell being entered is water.
     */
    private static final double WATER = 0.3;
    /**
     * Flat work charged for a cell whose fill exceeds HOLE_DEPTH when bridges are allowed,
     * replacing the fill cost.
     */
    private static final double BRIDGE = 0.02;
    /**
     * Deepest drop below the level that is still filled; with bridges the surface is held no lower
     * than the level minus this.
     */
    private static final float HOLE_DEPTH = 3f;
    /**
     * Work added for any cell holding lava, far above the other per-cell work terms.
     */
    private static final double LAVA = 50;

    /**
     * Turn penalty indexed by the heading change in 45-degree steps (0, 45, 90, 135 degrees); a
     * 180-degree reversal is never allowed.
     */
    private static final double[] TURN = {0.0, 0.8, 3.0, 10.0};

    /**
     * Legs shorter than this horizontal block distance, or longer than MAX_LENGTH, are not
     * searched and come back as a straight segment.
     */
    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 512;
    /**
     * Cap on the padding in blocks added around a leg's bounding box.
     */
    private static final int MAX_MARGIN = 96;
    /**
     * Blocks scanned above the higher endpoint and below the lower one when sampling a column.
     */
    private static final int SCAN_RANGE = 48;

    /**
     * Node expansions allowed per search before it gives up and returns a straight segment.
     */
    private static final int MAX_EXPANSIONS = 250_000;

    /**
     * Eight step directions; odd indices are diagonal, and direction k + 4 (mod 8) is the reverse
     * of k.
     */
    private static final int[] DX = {1, 1, 0, -1, -1, -1, 0, 1};
    private static final int[] DZ = {0, 1, 1, 1, 0, -1, -1, -1};
    /**
     * Heading of the start state, which has no incoming step and so no turn cost.
     */
    private static final int NO_DIR = 8;
    /**
     * Eight headings plus NO_DIR; a search state is cell * 9 + heading.
     */
    private static final int STATES_PER_CELL = 9;
    private static final double SQRT2 = Math.sqrt(2.0);

    /**
     * Order matters: ensure keeps the highest kind among a cell's columns, so lava outranks water
     * and water outranks land, while UNKNOWN is the zero a fresh byte array starts with.
     */
    static final byte UNKNOWN = 0;
    static final byte LAND = 1;
    static final byte WATER_KIND = 2;
    static final byte LAVA_KIND = 3;
    static final byte UNLOADED = 4;

    /**
     * One sampled column: as worldSampler fills it, ground is the height just above the topmost
     * ground or fluid block, and built marks ground that isNatural rejects.
     */
    record Column(float ground, byte kind, boolean built) {
        Column(float ground, byte kind) {
            this(ground, kind, false);
        }
    }

    @FunctionalInterface
    interface ColumnSampler {
        /**
         * Returns the column at x,z scanned from top down to bottom, or null when it cannot be
         * read yet; column never caches a null.
         */
        @Nullable Column sample(int x, int z, int top, int bottom);
    }

    /**
     * Identifies a finished leg; it uses footprint.key rather than the raw width, and bridges is
     * part of it because it changes surface and work costs.
     */
    private record RouteKey(BlockPos from, BlockPos to, int footprint, boolean bridges) {
    }

    /**
     * Open-list entry: f = g + heuristic orders the queue, g is the cost when pushed so stale
     * entries can be spotted, and seq breaks ties in push order.
     */
    private record Node(double f, float g, long seq, int state) {
    }

    /** Cell offsets covered by a road of the given width, and the ring just outside it. */
    private record Footprint(int[] cover, int[] margin, double width, int key) {

        /**
         * Offsets are packed as (dx + 128) << 8 | (dz + 128), which holds offsets from -128 to
         * 127. Cells whose centre distance in blocks is under reach = width / 2 + 1 form the
         * cover, and those under reach + SMOOTH_RADIUS the margin ring. For width 5: reach 3.5,
         * span 3, the cover is the 9 offsets with dx² + dz² ≤ 3, the margin the 12 with 4 or 5,
         * and key = 500000 + 900 + 12 = 500912.
         */
        static Footprint of(int blocks) {
            double reach = blocks / 2.0 + 1.0;
            int span = (int) Math.ceil((reach + SMOOTH_RADIUS) / CELL);
            List<Integer> cover = new ArrayList<>();
            List<Integer> margin = new ArrayList<>();
            for (int dz = -span; dz <= span; dz++) {
                for (int dx = -span; dx <= span; dx++) {
                    double distance = CELL * Math.sqrt(dx * dx + dz * dz);
                    int packed = (dx + 128) << 8 | (dz + 128);
                    if (distance < reach) {
                        cover.add(packed);
                    } else if (distance < reach + SMOOTH_RADIUS) {
                        margin.add(packed);
                    }
                }
            }
            return new Footprint(cover.stream().mapToInt(Integer::intValue).toArray(),
                    margin.stream().mapToInt(Integer::intValue).toArray(), Math.max(0.5, blocks / 2.0), blocks * 100_000 + cover.size() * 100 + margin.size());
        }

        /**
         * Unpacks the x offset from the high byte; dz reads the low byte the same way.
         */
        static int dx(int packed) {
            return (packed >> 8) - 128;
        }

        static int dz(int packed) {
            return (packed & 0xFF) - 128;
        }
    }

    /** Sampled columns per vertical scan band (top in the high bits, bottom in the low bits). */
    private final Long2ObjectOpenHashMap<Long2ObjectOpenHashMap<Column>> columns = new Long2ObjectOpenHashMap<>();
    /**
     * Finished legs by endpoints, footprint and bridges; only legs whose search met no unloaded
     * column are stored.
     */
    private final Map<RouteKey, List<BlockPos>> routes = new HashMap<>();

    /** Forgets cached terrain and routes. */
    public void clear() {
        // Both caches keep terrain as it was first read, so routes planned after blocks change
        // need this call first.
        columns.clear();
        routes.clear();
    }

    /** Routes the whole path, giving every span its own search and dropping the duplicated joints. */
    public List<BlockPos> route(BlockGetter level, List<BlockPos> points, int width, boolean bridges) {
        // The level's own height range bounds each leg's vertical scan band.
        return route(worldSampler(level), Compat.minY(level), Compat.maxYExclusive(level), points, width, bridges);
    }

    List<BlockPos> route(ColumnSampler sampler, int minY, int maxY, List<BlockPos> points, int width) {
        return route(sampler, minY, maxY, points, width, false);
    }

    /**
     * points must hold at least one entry, since the first is copied to the result
     * unconditionally. Each leg begins with its own from point, so subList(1, ...) drops it to
     * avoid repeating the joint, and a leg whose endpoints are equal is skipped. Endpoints go into
     * the key as immutable copies because a mutable BlockPos could change after caching.
     */
    List<BlockPos> route(ColumnSampler sampler, int minY, int maxY, List<BlockPos> points, int width, boolean bridges) {
        Footprint footprint = Footprint.of(width);
        List<BlockPos> out = new ArrayList<>();
        out.add(points.get(0));
        for (int i = 0; i + 1 < points.size(); i++) {
            BlockPos from = points.get(i);
            BlockPos to = points.get(i + 1);
            if (from.equals(to)) {
                continue;
            }
            RouteKey key = new RouteKey(from.immutable(), to.immutable(), footprint.key(), bridges);
            List<BlockPos> leg = routes.get(key);
            if (leg == null) {
                Search search = new Search(sampler, minY, maxY, from, to, footprint, bridges);
                leg = search.run();
                // A leg that touched an unloaded column may have detoured around it or fallen back
                // to a straight line, so it stays uncached and is searched again next time.
                if (!search.sawUnloaded) {
                    routes.put(key, leg);
                }
            }
            out.addAll(leg.subList(1, leg.size()));
        }
        return out;
    }

    private static ColumnSampler worldSampler(BlockGetter level) {
        // Only a TerrainView can report unloaded columns and a surface height; for any other
        // getter every column is read from top.
        TerrainView view = level instanceof TerrainView v ? v : null;
        // One mutable position is reused across calls, so the returned sampler must not run on
        // several threads at once.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        return (x, z, top, bottom) -> {
            if (view != null && !view.isColumnLoaded(x, z)) {
                return null;
            }
            // Starting 8 blocks above the reported surface, but never above top, skips scanning
            // empty sky.
            int start = view != null ? Math.min(top, view.surfaceY(x, z) + 8) : top;
            for (int y = start; y >= bottom; y--) {
                BlockState state = level.getBlockState(pos.set(x, y, z));
                if (state.isAir()) {
                    continue;
                }
                // The first non-air block with a fluid decides the column, so fluid over ground
                // reports the fluid surface; lava is told apart by tag and any other fluid counts
                // as water.
                if (!state.getFluidState().isEmpty()) {
                    return new Column(y + 1, state.getFluidState().is(FluidTags.LAVA) ? LAVA_KIND : WATER_KIND, false);
                }
                // Non-air blocks that are neither fluid nor ground are scanned through, so the
                // road sees the ground beneath them.
                if (RoadGenerator.isGround(state)) {
                    return new Column(y + 1, LAND, !isNatural(state));
                }
            }
            // Nothing found in the band: the band's floor is reported as natural land.
            return new Column(bottom, LAND, false);
        };
    }

    /** Natural terrain blocks; any other ground counts as built. */
    private static boolean isNatural(BlockState state) {
        return state.is(BlockTags.DIRT) || state.is(BlockTags.SAND) || state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(BlockTags.BASE_STONE_NETHER) || state.is(BlockTags.TERRACOTTA) || state.is(BlockTags.SNOW)
                || state.is(BlockTags.ICE) || state.is(BlockTags.NYLIUM) || state.is(Blocks.GRAVEL)
                || state.is(Blocks.SANDSTONE) || state.is(Blocks.RED_SANDSTONE) || state.is(Blocks.CLAY)
                || state.is(Blocks.CALCITE) || state.is(Blocks.DRIPSTONE_BLOCK) || state.is(Blocks.SOUL_SAND)
                || state.is(Blocks.SOUL_SOIL) || state.is(Blocks.END_STONE) || state.is(Blocks.MAGMA_BLOCK)
                || state.is(Blocks.OBSIDIAN) || state.is(Blocks.SMOOTH_BASALT)
                || state.is(Blocks.COAL_ORE) || state.is(Blocks.IRON_ORE) || state.is(Blocks.COPPER_ORE);
    }

    @Nullable
    private Column column(ColumnSampler sampler, int x, int z, int top, int bottom) {
        // Columns are keyed by x and z packed with y = 0; the band key puts top in the high 32
        // bits and masks bottom so a negative value does not spill into the top half.
        long key = BlockPos.asLong(x, 0, z);
        // A column read in one band says nothing of another band, so each band keeps its own.
        Long2ObjectOpenHashMap<Column> band = columns.computeIfAbsent((long) top << 32 | (bottom & 0xFFFFFFFFL),
                b -> new Long2ObjectOpenHashMap<>());
        Column cached = band.get(key);
        if (cached != null) {
            return cached;
        }
        Column sampled = sampler.sample(x, z, top, bottom);
        // Never cache "unknown": a chunk that loads later should be re-read.
        if (sampled != null) {
            band.put(key, sampled);
        }
        return sampled;
    }

    /** One A* search between two points. */
    private final class Search {

        /**
         * Grid geometry: ox and oz are the block coordinates of cell 0, w and h the grid size in
         * cells, and top and bottom the vertical band every column is scanned in.
         */
        private final ColumnSampler sampler;
        private final BlockPos from;
        private final BlockPos to;
        private final Footprint footprint;
        private final boolean bridges;
        private final int ox;
        private final int oz;
        private final int w;
        private final int h;
        private final int top;
        private final int bottom;

        /**
         * Per-cell layers indexed cz * w + cx. avg, hi and lo hold the mean, highest and lowest
         * ground of the cell's columns; smooth, level, work and eff are lazy caches where NaN
         * means not yet computed.
         */
        private final float[] avg;
        private final float[] hi;
        private final float[] lo;
        private final float[] smooth;
        private final float[] level;
        private final float[] work;
        private final float[] eff;
        /**
         * UNKNOWN until ensure samples the cell; UNLOADED is kept too, so an unloaded cell is not
         * re-read within one search.
         */
        private final byte[] kind;
        private final boolean[] built;
        /**
         * Scratch buffer for the 9x9 median in level, shared by every call on this search.
         */
        private final float[] window = new float[(2 * LEVEL_RADIUS + 1) * (2 * LEVEL_RADIUS + 1)];

        /**
         * Set once any column in this search came back unloaded; route reads it to decide whether
         * to cache the leg.
         */
        boolean sawUnloaded;

        Search(ColumnSampler sampler, int minY, int maxY, BlockPos from, BlockPos to, Footprint footprint, boolean bridges) {
            this.sampler = sampler;
            this.from = from;
            this.to = to;
            this.footprint = footprint;
            this.bridges = bridges;

            // Padding around the bounding box grows with the distance, capped at MAX_MARGIN.
            int margin = Mth.clamp((int) (horizontalDistance(from, to) * 0.5) + 16, 16, MAX_MARGIN);
            int minX = Math.min(from.getX(), to.getX()) - margin;
            int maxX = Math.max(from.getX(), to.getX()) + margin;
            int minZ = Math.min(from.getZ(), to.getZ()) - margin;
            int maxZ = Math.max(from.getZ(), to.getZ()) + margin;
            // Example: from x,z 0,0 to 100,0 gives margin 66, so blocks -66..166 by -66..66; ox =
            // floorDiv(-66, 2) * 2 = -66, w = 232 / 2 + 1 = 117 and h = 132 / 2 + 1 = 67. Flooring
            // to a multiple of CELL keeps cell boundaries on the same block lines in every search,
            // which the shared column cache relies on for consistent cells.
            this.ox = Math.floorDiv(minX, CELL) * CELL;
            this.oz = Math.floorDiv(minZ, CELL) * CELL;
            this.w = (maxX - ox) / CELL + 1;
            this.h = (maxZ - oz) / CELL + 1;

            // The band spans SCAN_RANGE beyond both endpoint heights, clamped to the world;
            // endpoints at y 64 and 70 scan from 118 down to 16.
            this.top = Math.min(maxY - 1, Math.max(from.getY(), to.getY()) + SCAN_RANGE);
            this.bottom = Math.max(minY, Math.min(from.getY(), to.getY()) - SCAN_RANGE);

            int n = w * h;
            this.avg = new float[n];
            this.hi = new float[n];
            this.lo = new float[n];
            this.kind = new byte[n];
            this.built = new boolean[n];
            this.smooth = nanArray(n);
            this.level = nanArray(n);
            this.work = nanArray(n);
            this.eff = nanArray(n);
        }

        List<BlockPos> run() {
            if (horizontalDistance(from, to) < MIN_LENGTH || horizontalDistance(from, to) > MAX_LENGTH) {
                return straight();
            }
            int start = cellOf(from.getX() + 0.5, from.getZ() + 0.5);
            int goal = cellOf(to.getX() + 0.5, to.getZ() + 0.5);
            // An endpoint outside the grid, both endpoints in one cell, or an unloaded endpoint
            // cell also yields a straight segment.
            if (start < 0 || goal < 0 || start == goal || !ensure(start) || !ensure(goal)) {
                return straight();
            }

            // g and parent are indexed by state = cell * 9 + heading, so one cell reached with
            // different headings is tracked separately and turn costs stay exact.
            float[] g = new float[w * h * STATES_PER_CELL];
            Arrays.fill(g, Float.POSITIVE_INFINITY);
            int[] parent = new int[g.length];
            // Equal f values pop in push order via seq, which makes the search deterministic.
            PriorityQueue<Node> open = new PriorityQueue<>((a, b) -> a.f() != b.f()
                    ? Double.compare(a.f(), b.f()) : Long.compare(a.seq(), b.seq()));
            long seq = 0;
            int first = start * STATES_PER_CELL + NO_DIR;
            g[first] = 0f;
            parent[first] = -1;
            open.add(new Node(heuristic(start, goal), 0f, seq++, first));

            int found = -1;
            int expansions = 0;
            while (!open.isEmpty()) {
                Node node = open.poll();
                int state = node.state();
                // A state can be queued several times as its cost improves; entries whose g is
                // above the best known cost are stale and skipped.
                if (node.g() > g[state]) {
                    continue;
                }
                int cell = state / STATES_PER_CELL;
                int dir = state % STATES_PER_CELL;
                // The first goal state popped ends the search, whatever its heading.
                if (cell == goal) {
                    found = state;
                    break;
                }
                // Hitting the expansion cap leaves found at -1, which yields a straight segment
                // below.
                if (++expansions > MAX_EXPANSIONS) {
                    break;
                }

                int cx = cell % w;
                int cz = cell / w;
                for (int nd = 0; nd < 8; nd++) {
                    double turn = 0;
                    // Heading change is the circular distance between direction indices: from 0 to
                    // 7 it is 1 (45 degrees, cost 0.8), from 0 to 3 it is 3 (135 degrees, cost
                    // 10), and 4 means turning back, which is skipped.
                    if (dir != NO_DIR) {
                        int diff = Math.abs(nd - dir);
                        diff = Math.min(diff, 8 - diff);
                        if (diff == 4) {
                            continue;
                        }
                        turn = TURN[diff];
                    }
                    int nx = cx + DX[nd];
                    int nz = cz + DZ[nd];
                    if (nx < 0 || nz < 0 || nx >= w || nz >= h) {
                        continue;
                    }
                    int next = nz * w + nx;
                    // Neighbours on unloaded columns are never entered.
                    if (!ensure(next)) {
                        continue;
                    }
                    // Step length in blocks: 2 along an axis, about 2.83 on a diagonal.
                    double d = CELL * ((nd & 1) == 1 ? SQRT2 : 1.0);
                    // Every step costs at least its length, since eff and all added terms are
                    // non-negative, so the straight-line heuristic never overestimates the
                    // remaining cost.
                    float ng = (float) (g[state] + stepCost(cell, next, d) + turn);
                    int nextState = next * STATES_PER_CELL + nd;
                    if (ng < g[nextState]) {
                        g[nextState] = ng;
                        parent[nextState] = state;
                        open.add(new Node(ng + heuristic(next, goal), ng, seq++, nextState));
                    }
                }
            }
            if (found < 0) {
                return straight();
            }

            List<Integer> cells = new ArrayList<>();
            List<Float> cost = new ArrayList<>();
            // Walks parents back to the start state, whose parent is -1, collecting cells and
            // their cumulative costs; both lists are then reversed to run start to goal.
            for (int s = found; s >= 0; s = parent[s]) {
                cells.add(s / STATES_PER_CELL);
                cost.add(g[s]);
            }
            Collections.reverse(cells);
            Collections.reverse(cost);
            return simplify(cells, cost);
        }

        /** Greedy "shortcut" smoothing: keep only the cells where a straight shortcut would cost more. */
        private List<BlockPos> simplify(List<Integer> cells, List<Float> cost) {
            // cells holds at least two entries because start and goal differ. From each kept point
            // i, j grows while a straight line to j + 1 costs no more than the path's own cost
            // from i to j + 1 plus CELL blocks of slack; j then becomes the next waypoint. Because
            // j starts at i + 1, every pass advances.
            int n = cells.size();
            double[] px = new double[n];
            double[] pz = new double[n];
            for (int i = 0; i < n; i++) {
                // Cell centres in block coordinates; the ends are then replaced by the exact
                // endpoint centres so the line checks start and stop where the road does.
                px[i] = ox + cells.get(i) % w * (double) CELL + CELL / 2.0;
                pz[i] = oz + cells.get(i) / w * (double) CELL + CELL / 2.0;
            }
            px[0] = from.getX() + 0.5;
            pz[0] = from.getZ() + 0.5;
            px[n - 1] = to.getX() + 0.5;
            pz[n - 1] = to.getZ() + 0.5;

            List<BlockPos> out = new ArrayList<>();
            out.add(from);
            int i = 0;
            while (i < n - 1) {
                int j = i + 1;
                while (j + 1 < n && lineCost(px[i], pz[i], px[j + 1], pz[j + 1]) <= cost.get(j + 1) - cost.get(i) + CELL) {
                    j++;
                }
                if (j == n - 1) {
                    out.add(to);
                } else {
                    // avg sits one above the ground block, so subtracting 1 places the waypoint on
                    // the ground itself.
                    out.add(new BlockPos(Mth.floor(px[j]), Math.round(avg[cells.get(j)]) - 1, Mth.floor(pz[j])));
                }
                i = j;
            }
            return out;
        }

        /** Cost of laying a straight segment between two smoothed-surface points (for shortcutting). */
        private double lineCost(double ax, double az, double bx, double bz) {
            // Walks the segment in equal steps of at most one block, charging cost for the cell
            // under each sample with the rise taken from the bilinear smoothed surface; a length
            // of 5.3 gives 6 steps of about 0.88 blocks. Any sample outside the grid or on an
            // unloaded cell returns infinity, which stops the shortcut from growing. Turn
            // penalties are not included.
            double len = Math.sqrt((bx - ax) * (bx - ax) + (bz - az) * (bz - az));
            int steps = Math.max(1, (int) Math.ceil(len));
            double d = len / steps;
            if (cellOf(ax, az) < 0 || !ensure(cellOf(ax, az))) {
                return Double.POSITIVE_INFINITY;
            }
            double previous = smoothAt(ax, az);
            double total = 0;
            for (int k = 1; k <= steps; k++) {
                double t = (double) k / steps;
                double x = ax + (bx - ax) * t;
                double z = az + (bz - az) * t;
                int cell = cellOf(x, z);
                if (cell < 0 || !ensure(cell)) {
                    return Double.POSITIVE_INFINITY;
                }
                double height = smoothAt(x, z);
                total += cost(cell, d, Math.abs(height - previous));
                previous = height;
            }
            return total;
        }

        /** Cost of one grid step from cell {@code a} to adjacent cell {@code b} of length {@code d}. */
        private double stepCost(int a, int b, double d) {
            // Rise is measured between smoothed surfaces rather than raw ground, so single-column
            // bumps do not count as climbs.
            return cost(b, d, Math.abs(smooth(b) - smooth(a)));
        }

        /**
         * Example: an axial step of 2 blocks rising 1.5 has excess 1.5 - 1 = 0.5, costing 2 * (1 +
         * eff) + 0.375 + 10, plus 0.6 more if the entered cell is water.
         */
        private double cost(int cell, double d, double rise) {
            double excess = Math.max(0, rise - 0.5 * d);
            double cost = d * (1 + eff(cell)) + CLIMB * rise + STEEP * excess;
            if (kind[cell] == WATER_KIND) {
                cost += WATER * d;
            }
            return cost;
        }

        /** Bilinear lookup of the smoothed surface at an arbitrary block position. */
        private double smoothAt(double bx, double bz) {
            // Cell centres sit at half-cell offsets, so subtracting 0.5 puts centre i at grid
            // coordinate i; positions past the edge are clamped to the border cells.
            double gx = (bx - ox) / CELL - 0.5;
            double gz = (bz - oz) / CELL - 0.5;
            int x0 = Mth.floor(gx);
            int z0 = Mth.floor(gz);
            double fx = gx - x0;
            double fz = gz - z0;
            int xa = Mth.clamp(x0, 0, w - 1);
            int xb = Mth.clamp(x0 + 1, 0, w - 1);
            int za = Mth.clamp(z0, 0, h - 1);
            int zb = Mth.clamp(z0 + 1, 0, h - 1);
            double top = Mth.lerp(fx, smooth(za * w + xa), smooth(za * w + xb));
            double bottom = Mth.lerp(fx, smooth(zb * w + xa), smooth(zb * w + xb));
            return Mth.lerp(fz, top, bottom);
        }

        /**
         * Straight-line distance between the two cells, in blocks.
         */
        private double heuristic(int cell, int goal) {
            double dx = cell % w - goal % w;
            double dz = cell / w - goal / w;
            return CELL * Math.sqrt(dx * dx + dz * dz);
        }

        /**
         * Fallback leg holding only the two endpoints.
         */
        private List<BlockPos> straight() {
            return List.of(from, to);
        }

        /**
         * Returns -1 for positions outside the grid; callers test for it before indexing.
         */
        private int cellOf(double bx, double bz) {
            int cx = Mth.floor((bx - ox) / CELL);
            int cz = Mth.floor((bz - oz) / CELL);
            return cx < 0 || cz < 0 || cx >= w || cz >= h ? -1 : cz * w + cx;
        }

        /** Samples all {@value #CELL}x{@value #CELL} columns under a cell; {@code false} if any are unloaded. */
        private boolean ensure(int idx) {
            // Example: three land columns and one water column make a WATER_KIND cell, and one
            // non-natural column marks the whole cell built. The first unloaded column marks the
            // cell UNLOADED and returns before avg, hi and lo are written.
            byte k = kind[idx];
            if (k != UNKNOWN) {
                return k != UNLOADED;
            }
            int bx = ox + idx % w * CELL;
            int bz = oz + idx / w * CELL;
            float max = -Float.MAX_VALUE;
            float min = Float.MAX_VALUE;
            float sum = 0;
            byte cellKind = LAND;
            boolean anyBuilt = false;
            for (int dx = 0; dx < CELL; dx++) {
                for (int dz = 0; dz < CELL; dz++) {
                    Column c = RoadRouter.this.column(sampler, bx + dx, bz + dz, top, bottom);
                    if (c == null) {
                        kind[idx] = UNLOADED;
                        sawUnloaded = true;
                        return false;
                    }
                    max = Math.max(max, c.ground());
                    min = Math.min(min, c.ground());
                    sum += c.ground();
                    if (c.kind() > cellKind) {
                        cellKind = c.kind();
                    }
                    anyBuilt |= c.built();
                }
            }
            avg[idx] = sum / (CELL * CELL);
            hi[idx] = max;
            lo[idx] = min;
            kind[idx] = cellKind;
            built[idx] = anyBuilt;
            return true;
        }

        private float smooth(int idx) {
            // Mean of surface over the loaded cells in the 5x5 neighbourhood clipped to the grid,
            // so border cells average fewer values; with no loaded neighbour it falls back to the
            // cell's own surface.
            if (!Float.isNaN(smooth[idx])) {
                return smooth[idx];
            }
            int cx = idx % w;
            int cz = idx / w;
            float sum = 0;
            int count = 0;
            for (int dz = -SMOOTH_RADIUS; dz <= SMOOTH_RADIUS; dz++) {
                for (int dx = -SMOOTH_RADIUS; dx <= SMOOTH_RADIUS; dx++) {
                    int x = cx + dx;
                    int z = cz + dz;
                    if (x < 0 || z < 0 || x >= w || z >= h) {
                        continue;
                    }
                    int j = z * w + x;
                    if (ensure(j)) {
                        sum += surface(j);
                        count++;
                    }
                }
            }
            return smooth[idx] = count > 0 ? sum / count : surface(idx);
        }

        /** Where the road actually sits. With {@code bridges} it never drops more than {@link #HOLE_DEPTH} below the level. */
        private float surface(int idx) {
            // Example with bridges: avg 60 under a level of 70 gives a surface of 67, so a deep
            // ravine pulls the smoothed surface down by at most HOLE_DEPTH.
            return bridges ? Math.max(avg[idx], level(idx) - HOLE_DEPTH) : avg[idx];
        }

        /** Median terrain height in a wide neighbourhood: the level the road tries to hold. */
        private float level(int idx) {
            // Collects avg of each loaded cell in the 9x9 window clipped to the grid, sorts them,
            // and keeps the element at count / 2, the upper middle when count is even.
            if (!Float.isNaN(level[idx])) {
                return level[idx];
            }
            int cx = idx % w;
            int cz = idx / w;
            int count = 0;
            for (int dz = -LEVEL_RADIUS; dz <= LEVEL_RADIUS; dz++) {
                for (int dx = -LEVEL_RADIUS; dx <= LEVEL_RADIUS; dx++) {
                    int x = cx + dx;
                    int z = cz + dz;
                    if (x < 0 || z < 0 || x >= w || z >= h) {
                        continue;
                    }
                    int j = z * w + x;
                    if (ensure(j)) {
                        window[count++] = avg[j];
                    }
                }
            }
            if (count == 0) {
                return level[idx] = avg[idx];
            }
            Arrays.sort(window, 0, count);
            return level[idx] = window[count / 2];
        }

        /**
         * Earthwork to hold the road at the level: dig is how far the highest column pokes above
         * it past BUMP, fill how far the lowest falls below it past BUMP. Level 64, hi 67 and lo
         * 61 give dig 2, fill 2 and work 0.3 + 0.3 = 0.6. An unloaded cell costs 0.
         */
        private float work(int idx) {
            if (!Float.isNaN(work[idx])) {
                return work[idx];
            }
            if (!ensure(idx)) {
                work[idx] = 0;
                return 0;
            }
            float road = level(idx);
            float dig = Math.max(0, hi[idx] - road - BUMP);
            float fill = Math.max(0, road - lo[idx] - BUMP);
            // Past HOLE_DEPTH the road spans the gap instead of filling it.
            double value = DIG * dig + (bridges && fill > HOLE_DEPTH ? BRIDGE : FILL * fill);
            if (kind[idx] == LAVA_KIND) {
                value += LAVA;
            }
            return work[idx] = (float) value;
        }

        /**
         * Only cells with a built column count; natural ground above the level adds nothing here.
         * Example: hi 72 over a level of 64 gives 72 - 64 - 1 - 2 = 5, weighted by BUILDING in
         * eff.
         */
        private float building(int idx) {
            if (!ensure(idx) || !built[idx]) {
                return 0;
            }
            // How far this column's roof stands above where the road will run.
            return Math.max(0, hi[idx] - level(idx) - BUMP - BUILDING_DEPTH);
        }

        /** Average work under the footprint, plus the worst work in the margin ring and any building in the way. */
        private float eff(int idx) {
            // Cover cells outside the grid are skipped and left out of the mean. Example for width
            // 5: mean cover work 0.6, worst margin work 2 and no building give (0.6 + 0.2) * 2.5 =
            // 2.0, so an axial step costs 2 * (1 + 2.0) = 6 before climb terms.
            if (!Float.isNaN(eff[idx])) {
                return eff[idx];
            }
            int cx = idx % w;
            int cz = idx / w;
            double sum = 0;
            double near = 0;
            double tallest = 0;
            int count = 0;
            for (int packed : footprint.cover()) {
                int x = cx + Footprint.dx(packed);
                int z = cz + Footprint.dz(packed);
                if (x < 0 || z < 0 || x >= w || z >= h) {
                    continue;
                }
                int j = z * w + x;
                sum += work(j);
                tallest = Math.max(tallest, building(j));
                count++;
            }
            for (int packed : footprint.margin()) {
                int x = cx + Footprint.dx(packed);
                int z = cz + Footprint.dz(packed);
                if (x < 0 || z < 0 || x >= w || z >= h) {
                    continue;
                }
                near = Math.max(near, work(z * w + x));
            }
            double mean = count > 0 ? sum / count : 0;
            return eff[idx] = (float) ((mean + MARGIN * near) * footprint.width() + BUILDING * tallest);
        }
    }

    private static double horizontalDistance(BlockPos a, BlockPos b) {
        // Distance in the x-z plane; heights are ignored.
        double dx = b.getX() - a.getX();
        double dz = b.getZ() - a.getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private static float[] nanArray(int n) {
        // NaN marks an entry as not yet computed in the lazy layers.
        float[] a = new float[n];
        Arrays.fill(a, Float.NaN);
        return a;
    }

}
