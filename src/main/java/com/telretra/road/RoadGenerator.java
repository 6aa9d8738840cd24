package com.telretra.road;

import com.telretra.compat.Compat;
import com.telretra.compat.LoaderCompat;
import com.telretra.road.style.RoadPainter;
import com.telretra.road.style.RoadStyle;
import com.telretra.road.style.RoadStyles;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Turns control points into a {@link RoadPlan}: yards are gridded directly,
 * roads are sampled along a spline and rasterized with {@link CurveRaster}.
 * The world is only read, through the {@link BlockGetter} passed in.
 */
public final class RoadGenerator {

    public static final int MAX_POINTS = 32;
    public static final int MAX_CONTROL_POINTS = 512;
    public static final double MAX_LENGTH = 1024.0;
    public static final int MAX_YARD_RADIUS = 48;

    public static final int MAX_COLUMNS = 60_000;

    public static final int MAX_BLOCKS = 100_000;

    public static final int HEADROOM = 4;

    public static final int MAX_FILL = 24;

    public static final int MAX_CUT = 24;

    /** Deepest a single bridge pillar will reach before giving up. */
    public static final int MAX_PILLAR = 40;

    private static final double SAMPLE_STEP = 0.2;
    private static final int SCAN_UP = 6;
    private static final int SCAN_DOWN = 10;
    private static final double SMOOTH_RADIUS = 2.5;
    static final double MAX_GRADE = 0.5;
    private static final double DIAGONAL_PAD = 0.25;

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    /** Solid natural blocks that are not treated as ground to build on. */
    private static final Set<Block> SOLID_VEGETATION = Set.of(
            Blocks.BROWN_MUSHROOM_BLOCK,
            Blocks.RED_MUSHROOM_BLOCK,
            Blocks.MUSHROOM_STEM,
            Blocks.PUMPKIN,
            Blocks.MELON,
            Blocks.BEE_NEST);

    private RoadGenerator() {
    }

    /**
     * Fewer than two points after dedupe gives EMPTY, which carries no error. Yards use only the
     * first and last point, as centre and rim.
     */
    public static RoadPlan generate(BlockGetter level, List<BlockPos> rawPoints, RoadSettings settings) {
        List<BlockPos> points = dedupe(rawPoints);
        if (points.size() < 2) {
            return RoadPlan.EMPTY;
        }
        if (points.size() > MAX_CONTROL_POINTS) {
            return RoadPlan.error("Too many control points (max " + MAX_CONTROL_POINTS + ")");
        }

        RoadStyle style = RoadStyles.get(settings.styleId);
        RoadPainter painter = style.painter(settings);
        boolean edges = settings.edges && style.hasEdges();

        return settings.shape.isYard()
                ? generateYard(level, points.get(0), points.get(points.size() - 1), settings, painter, edges)
                : generateRoad(level, points, settings, painter, edges);
    }

    // ── Curves ───────────────────────────────────────────────────────────────

    private static RoadPlan generateRoad(BlockGetter level, List<BlockPos> points, RoadSettings settings,
                                         RoadPainter painter, boolean edges) {
        // Clamped so an out-of-range setting still gives a strip 1 to 15 blocks wide.
        int width = Mth.clamp(settings.width, RoadSettings.MIN_WIDTH, RoadSettings.MAX_WIDTH);

        // Odd widths centre the strip on the block middle, even widths on the
        // block corner.
        double offset = (width % 2 == 1) ? 0.5 : 0.0;
        List<Vec3> control = new ArrayList<>(points.size());
        for (BlockPos p : points) {
            // Control points sit one above the clicked block. For width 3 the centre lies at x +
            // 0.5, so the strip covers x - 1 to x + 1.
            control.add(new Vec3(p.getX() + offset, p.getY() + 1, p.getZ() + offset));
        }

        RoadCurve curve = RoadCurve.catmullRom(control, SAMPLE_STEP);
        if (curve.length() > MAX_LENGTH) {
            return RoadPlan.error("Road is too long (max " + (int) MAX_LENGTH + " blocks)");
        }

        int n = curve.size();
        double[] arc = curve.arc();

        // Follow the ground, then smooth and grade-limit the deck.
        double[] ground = new double[n];
        for (int i = 0; i < n; i++) {
            Vec3 p = curve.point(i);
            // Ground is searched near the curve's own height, not the deck, so the scan windows
            // follow the control points.
            ground[i] = groundTop(level, Mth.floor(p.x), Mth.floor(p.z), p.y);
        }
        double[] height = smooth(ground, arc, SMOOTH_RADIUS);
        // Grade limiting runs after smoothing, so the averaged profile still keeps the slope
        // limit.
        limitGrade(height, arc, MAX_GRADE);

        // Over water, raise the deck to the minimum heights Bridges asks for
        // and mark the bridged samples.
        boolean[] bridge = new boolean[n];
        if (settings.bridges) {
            double[] water = new double[n];
            double[] floor = new double[n];
            for (int i = 0; i < n; i++) {
                Vec3 p = curve.point(i);
                int x = Mth.floor(p.x), z = Mth.floor(p.z);
                water[i] = waterSurface(level, x, z, p.y);
                // The floor is measured down from the smoothed deck, while water is searched near
                // the curve height.
                floor[i] = floorBelow(level, x, z, height[i]);
            }
            double[] min = Bridges.minimumHeights(water, floor, height, arc, MAX_GRADE, bridge);
            if (min != null) {
                for (int i = 0; i < n; i++) {
                    // Bridges can only raise the deck. A null result leaves the walked profile as
                    // it is.
                    height[i] = Math.max(height[i], min[i]);
                }
            }
        }

        // Width 3 gives an inner half of 1.75, and an outer half of 2.75 with edges.
        double innerHalf = (width / 2.0) + DIAGONAL_PAD;
        double outerHalf = innerHalf + (edges ? 1 : 0);

        Long2ObjectOpenHashMap<RoadColumn> cells = CurveRaster.rasterize(curve, height, bridge, outerHalf);
        if (cells.size() > MAX_COLUMNS) {
            return RoadPlan.error("Road covers too many blocks");
        }

        // Classify edges and quantize heights to half steps, then face stairs
        // towards the uphill neighbour.
        boolean slabs = painter.halfSteps();
        for (RoadColumn c : cells.values()) {
            c.edge = Math.abs(c.lateral) > innerHalf;
            // q counts half blocks. With slabs, height 64.3 becomes 129, a slab above layer 64.
            // Without slabs q is always even, here 128.
            c.q = slabs ? (int) Math.round(c.height * 2) : 2 * (int) Math.round(c.height);
        }
        for (RoadColumn c : cells.values()) {
            if (!c.edge) {
                // This needs a second pass because every q must be set before neighbours are
                // compared.
                c.stairsFacing = uphillNeighbour(cells, c);
            }
        }

        // Mark the outer bridge columns that lie at a pillar station.
        List<Double> stations = Bridges.pillarStations(bridge, arc);
        if (!stations.isEmpty()) {
            for (RoadColumn c : cells.values()) {
                // Only the outermost one-block band of a bridge carries pillars, and only within
                // half a block of a station along the road.
                if (c.bridge && !(Math.abs(c.lateral) < outerHalf - 1)) {
                    for (double s : stations) {
                        if (Math.abs(c.along - s) <= 0.5) {
                            c.pillar = true;
                            break;
                        }
                    }
                }
            }
        }

        return finish(level, cells, settings, painter, width, false, arc, ground, height);
    }

    // ── Yards ────────────────────────────────────────────────────────────────

    private static RoadPlan generateYard(BlockGetter level, BlockPos centre, BlockPos rim,
                                         RoadSettings settings, RoadPainter painter, boolean edges) {
        boolean round = settings.shape == RoadShape.ROUND_YARD;
        int dx = rim.getX() - centre.getX();
        int dz = rim.getZ() - centre.getZ();
        // Round yards measure straight-line distance to the rim and square ones the larger axis
        // offset. The grid below uses the same measure.
        double radius = round ? Math.sqrt(dx * dx + dz * dz) : Math.max(Math.abs(dx), Math.abs(dz));
        if (radius < 1) {
            return RoadPlan.error("Yard is too small: put the end point further from the centre");
        }
        if (radius > MAX_YARD_RADIUS) {
            return RoadPlan.error("Yard is too big (max radius " + MAX_YARD_RADIUS + ")");
        }

        int top = centre.getY() + 1;
        // Round yards get half a block of slack so that rim cells are kept. At radius 3, the cell
        // at (3, 1) lies 3.16 out and stays inside 3.5.
        double inner = round ? radius + 0.5 : radius;
        double outer = inner + (edges ? 1 : 0);
        int reach = (int) Math.ceil(outer);

        Long2ObjectOpenHashMap<RoadColumn> cells = new Long2ObjectOpenHashMap<>();
        for (int ox = -reach; ox <= reach; ox++) {
            for (int oz = -reach; oz <= reach; oz++) {
                double d = round ? Math.sqrt(ox * ox + oz * oz) : Math.max(Math.abs(ox), Math.abs(oz));
                if (d > outer) {
                    continue;
                }
                RoadColumn c = new RoadColumn(centre.getX() + ox, centre.getZ() + oz);
                c.lateral = ox;
                // The painter receives the offsets from the centre as lateral and along.
                c.along = oz;
                c.edge = d > inner;
                // The deck is flat with no half step. topLayer is centre.y + 1, so the base block
                // replaces the centre's own layer.
                c.q = 2 * top;
                // Keyed with y = 0, the same key uphillNeighbour looks up.
                cells.put(BlockPos.asLong(c.x, 0, c.z), c);
            }
        }

        // Sample the line from centre to rim for the profile; the yard deck
        // itself stays flat.
        double distance = Math.sqrt(dx * dx + dz * dz);
        // Samples are half a block apart, with at least two. A distance of 10 gives 21 samples.
        // The profile uses straight-line distance even for square yards.
        int n = Math.max(2, (int) Math.ceil(distance * 2) + 1);
        double[] arc = new double[n];
        double[] ground = new double[n];
        double[] height = new double[n];
        for (int i = 0; i < n; i++) {
            double t = (double) i / (n - 1);
            arc[i] = t * distance;
            ground[i] = groundTop(level, Mth.floor(centre.getX() + 0.5 + dx * t),
                    Mth.floor(centre.getZ() + 0.5 + dz * t), top);
            height[i] = top;
        }

        return finish(level, cells, settings, painter, 0, true, arc, ground, height);
    }

    // ── Shared block assembly ────────────────────────────────────────────────

    private static RoadPlan finish(BlockGetter level, Long2ObjectOpenHashMap<RoadColumn> cells,
                                   RoadSettings settings, RoadPainter painter, int width, boolean yard,
                                   double[] arc, double[] ground, double[] height) {
        List<PlannedBlock> blocks = new ArrayList<>();
        List<RoadPlan.Column> columns = new ArrayList<>(cells.size());
        BlockState underDeck = painter.bridgeSlab();
        int[] counts = new int[PlannedBlock.Kind.values().length];
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (RoadColumn c : cells.values()) {
            RoadCell cell = new RoadCell(c.x, c.z, c.lateral, c.along, width, yard);

            // q counts half blocks. The base block sits one below the top
            // layer; top is the stair or slab on the top layer, or null when
            // the base alone forms the surface.
            int topLayer = Math.floorDiv(c.q, 2);
            // floorDiv keeps negative q right: q = -3 gives layer -2 with a half step, where plain
            // division would give -1.
            boolean half = (c.q & 1) == 1;
            // q = 129 puts the base at 63 and a slab at 64. q = 128 puts the base at 63 with no
            // top unless stairs are laid.
            int baseY = topLayer - 1;
            BlockState base, top = null;
            PlannedBlock.Kind kind;

            if (c.edge) {
                BlockMaterial m = painter.edge(cell);
                if (m == null) {
                    // A null edge material skips the column entirely: no blocks, no clearing and
                    // no entry in columns.
                    continue;
                }
                base = m.full();
                kind = PlannedBlock.Kind.EDGE;
                // Edges get a slab on a whole-block deck and a full block on a
                // half-step deck.
                BlockState slab = m.slabState();
                // An edge always has a top, so its topY is always topLayer.
                top = (!half && slab != null) ? slab : m.full();
            } else {
                BlockMaterial m = painter.surface(cell);
                base = m.full();
                kind = PlannedBlock.Kind.SURFACE;
                BlockState stairs = c.stairsFacing != null ? m.stairsState(c.stairsFacing) : null;
                if (stairs != null) {
                    top = stairs;
                } else if (half) {
                    BlockState slab = m.slabState();
                    top = (slab != null) ? slab : m.full();
                }
            }

            // Highest block of the column.
            int topY = (top != null) ? topLayer : baseY;

            // A pillar runs down from under the deck to the first solid block;
            // with no solid block in range there is no pillar.
            boolean filled = false;
            if (c.pillar) {
                // Pillar and fill scans never go below the world's minimum height.
                int bottom = Math.max(baseY - MAX_PILLAR, Compat.minY(level));
                int groundY = Integer.MIN_VALUE;
                // Any block that is not fillable ends the search, including blocks that isGround
                // rejects.
                for (int y = baseY - 1; y >= bottom; y--) {
                    if (!isFillable(level.getBlockState(cursor.set(c.x, y, c.z)))) {
                        groundY = y;
                        break;
                    }
                }
                BlockState pillar = painter.pillar();
                // If nothing stopped the search, groundY stays at MIN_VALUE and no pillar is
                // added. The check also keeps y from counting down that far.
                for (int y = baseY - 1; y > groundY && groundY != Integer.MIN_VALUE; y--) {
                    filled |= add(level, blocks, counts, cursor.set(c.x, y, c.z), pillar, PlannedBlock.Kind.FILL);
                }
            } else if (c.bridge) {
                // Other bridge columns get a single block under the deck when
                // that spot is open.
                if (underDeck != null && isFillable(level.getBlockState(cursor.set(c.x, baseY - 1, c.z)))) {
                    // Uses the cursor position set in the condition above, one block below the
                    // base.
                    filled |= add(level, blocks, counts, cursor, underDeck, PlannedBlock.Kind.FILL);
                }
            } else if (settings.fillBelow) {
                // Fill downwards until solid ground, at most MAX_FILL blocks.
                int floor = Math.max(baseY - MAX_FILL, Compat.minY(level));
                BlockState fill = painter.fill();
                // Unlike a pillar, fill is laid even when no solid block turns up within MAX_FILL.
                for (int y = baseY - 1; y >= floor; y--) {
                    cursor.set(c.x, y, c.z);
                    if (!isFillable(level.getBlockState(cursor))) {
                        break;
                    }
                    filled |= add(level, blocks, counts, cursor, fill, PlannedBlock.Kind.FILL);
                }
            }

            // For each column the list holds fill first, then the base, then the top, then clears.
            // The list order is the application order.
            add(level, blocks, counts, cursor.set(c.x, baseY, c.z), base, kind);
            if (top != null) {
                add(level, blocks, counts, cursor.set(c.x, topLayer, c.z), top, kind);
            }

            // Loose cover within the headroom is always cleared; anything else
            // needs Clear above.
            boolean cleared = false;
            // Above the headroom, stop at the first air block.
            boolean previousSolid = false;
            // Headroom layers are always checked, even through air. Past the headroom the scan
            // goes on only while the layer below was not air, so it stops at the first gap.
            for (int y = topY + 1; y <= topY + MAX_CUT; y++) {
                boolean headroom = y <= topY + HEADROOM;
                if (!headroom && !previousSolid) {
                    break;
                }
                BlockState above = level.getBlockState(cursor.set(c.x, y, c.z));
                previousSolid = !above.isAir();
                if (above.isAir()) {
                    continue;
                }
                boolean loose = PlannedBlock.isLooseCover(above);
                if (settings.clearAbove || (loose && headroom)) {
                    // Only clearing a block that is not loose cover marks the column as cleared.
                    if (add(level, blocks, counts, cursor, AIR, PlannedBlock.Kind.CLEAR) && !loose) {
                        cleared = true;
                    }
                } else {
                    // A block that may not be cleared ends the scan, even inside the headroom, so
                    // nothing above it is touched.
                    break;
                }
            }

            columns.add(new RoadPlan.Column(c.x, c.z, topY,
                    top != null ? top : base, c.edge, cleared, filled));
            // Checked after each column, so the list can pass the limit by one column's blocks
            // before this error.
            if (blocks.size() > MAX_BLOCKS) {
                return RoadPlan.error("Too many blocks (over " + MAX_BLOCKS + "): make it smaller or turn off Fill below / Clear above");
            }
        }

        // Surface and edge blocks both count as placed.
        int placed = counts[PlannedBlock.Kind.SURFACE.ordinal()] + counts[PlannedBlock.Kind.EDGE.ordinal()];
        return new RoadPlan(blocks, columns, arc, ground, height,
                placed, counts[PlannedBlock.Kind.CLEAR.ordinal()], counts[PlannedBlock.Kind.FILL.ordinal()], null);
    }

    /** Adds a block unless it is outside the build height, or it would clear a
     *  block that is already air. */
    private static boolean add(BlockGetter level, List<PlannedBlock> out, int[] counts,
                               BlockPos pos, BlockState state, PlannedBlock.Kind kind) {
        // Out-of-height positions are dropped and report false, so they never set filled or
        // cleared.
        if (level.isOutsideBuildHeight(pos)) {
            return false;
        }
        // Clearing what is already open ground is nothing.
        if (kind == PlannedBlock.Kind.CLEAR && level.getBlockState(pos).isAir()) {
            return false;
        }
        // The immutable copy matters because callers pass the one mutable cursor and keep moving
        // it.
        out.add(new PlannedBlock(pos.immutable(), state, kind));
        counts[kind.ordinal()]++;
        return true;
    }

    // ── Ground height ────────────────────────────────────────────────────────

    /**
     * The walkable top of the ground near {@code refY}: the surface above a
     * buried reference point, otherwise the top of the first ground block
     * scanning down from {@code SCAN_UP} above to {@code SCAN_DOWN} below, or
     * {@code refY} when none is found.
     */
    private static double groundTop(BlockGetter level, int x, int z, double refY) {
        int ref = Mth.floor(refY);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // Reference point buried in ground: use the surface above it.
        Double buried = surfaceAbove(level, x, z, ref, pos);
        // A buried reference point takes precedence over the downward scan.
        if (buried != null) {
            return buried;
        }

        // Scans from six above to ten below. Layers outside the build height are skipped, not
        // treated as air.
        for (int y = ref + SCAN_UP; y >= ref - SCAN_DOWN; y--) {
            if (level.isOutsideBuildHeight(y)) {
                continue;
            }
            BlockState state = level.getBlockState(pos.set(x, y, z));
            if (isGround(state)) {
                double top = state.getCollisionShape(level, pos).max(Direction.Axis.Y);
                // Partial blocks give their collision top, for example 0.5 for a bottom slab.
                // Taller shapes are capped at 1, and a shape with no positive height counts as a
                // full block.
                return y + (top > 0.0 ? Math.min(top, 1.0) : 1.0);
            }
        }
        return refY;
    }

    /**
     * If the column is ground from {@code ref} up to {@code ref + SCAN_UP},
     * the first height above that which is not ground (searching at most
     * {@code MAX_FILL} further); otherwise {@code null}.
     */
    @Nullable
    private static Double surfaceAbove(BlockGetter level, int x, int z, int ref, BlockPos.MutableBlockPos pos) {
        // All seven layers from ref to ref + 6 must be ground; otherwise the point is not buried.
        for (int y = ref; y <= ref + SCAN_UP; y++) {
            if (level.isOutsideBuildHeight(y)) {
                return null;
            }
            if (!isGround(level.getBlockState(pos.set(x, y, z)))) {
                return null;
            }
        }
        for (int y = ref + SCAN_UP + 1; y <= ref + SCAN_UP + MAX_FILL; y++) {
            if (level.isOutsideBuildHeight(y) || !isGround(level.getBlockState(pos.set(x, y, z)))) {
                return (double) y;
            }
        }
        // Still ground after MAX_FILL more layers, so the height just above the searched range is
        // used: ref + 31.
        return (double) (ref + SCAN_UP + MAX_FILL + 1);
    }

    /**
     * The top of the first ground block at or below {@code roadY}, searching
     * at most {@code MAX_PILLAR} blocks down, or NaN when there is none.
     */
    private static double floorBelow(BlockGetter level, int x, int z, double roadY) {
        int top = Mth.floor(roadY);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The range is inclusive, so MAX_PILLAR + 1 layers are checked.
        for (int y = top; y >= top - MAX_PILLAR; y--) {
            if (level.isOutsideBuildHeight(y)) {
                continue;
            }
            if (isGround(level.getBlockState(pos.set(x, y, z)))) {
                // The top face, one above the ground block.
                return y + 1;
            }
        }
        return Double.NaN;
    }

    /**
     * The surface height of water found scanning down near {@code refY}, or
     * NaN when ground comes first or no water is found.
     */
    private static double waterSurface(BlockGetter level, int x, int z, double refY) {
        int ref = Mth.floor(refY);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = ref + SCAN_UP; y >= ref - SCAN_DOWN; y--) {
            if (level.isOutsideBuildHeight(y)) {
                continue;
            }
            BlockState state = level.getBlockState(pos.set(x, y, z));
            if (isGround(state)) {
                return Double.NaN; // ground before any water: just walk it
            }
            if (state.getFluidState().is(FluidTags.WATER)) {
                // The top face of the topmost water block found.
                return y + 1;
            }
        }
        return Double.NaN;
    }

    /** Solid blocks, except cobwebs and bamboo saplings. */
    private static boolean blocksMotion(BlockState state) {
        return state.isSolid() && !state.is(Blocks.COBWEB) && !state.is(Blocks.BAMBOO_SAPLING);
    }

    /**
     * Whether {@code state} is natural ground to build on: solid and not
     * replaceable, and not leaves, logs, wart blocks, plants or
     * {@link #SOLID_VEGETATION}.
     */
    static boolean isGround(BlockState state) {
        return !state.isAir()
                && !state.canBeReplaced()
                && blocksMotion(state)
                && !state.is(BlockTags.LEAVES)
                && !state.is(BlockTags.LOGS)
                && !state.is(BlockTags.WART_BLOCKS)
                // Plants are cover, not ground.
                && !LoaderCompat.isPlant(state.getBlock())
                && !SOLID_VEGETATION.contains(state.getBlock());
    }

    /** Whether a block may be filled over: air, loose cover or any fluid. */
    private static boolean isFillable(BlockState state) {
        // Any fluid counts, so a waterlogged block is filled over like open water.
        return state.isAir() || PlannedBlock.isLooseCover(state) || !state.getFluidState().isEmpty();
    }

    // ── Smoothing ────────────────────────────────────────────────────────────

    /** Moving average over {@code radius} of arc length. */
    private static double[] smooth(double[] values, double[] arc, double radius) {
        int n = values.length;
        double[] prefix = new double[n + 1];
        for (int i = 0; i < n; i++) {
            prefix[i + 1] = prefix[i] + values[i];
        }
        double[] out = new double[n];
        int lo = 0, hi = 0;
        for (int i = 0; i < n; i++) {
            while (arc[i] - arc[lo] > radius) lo++;
            if (hi < i) hi = i;
            while (hi + 1 < n && arc[hi + 1] - arc[i] <= radius) hi++;
            // Prefix sums give the window sum in constant time.
            out[i] = (prefix[hi + 1] - prefix[lo]) / (hi - lo + 1);
        }
        return out;
    }

    /**
     * Clamps the profile to a maximum slope by sweeping forwards and backwards
     * and averaging the two sweeps.
     */
    private static void limitGrade(double[] h, double[] arc, double grade) {
        int n = h.length;
        double[] fwd = h.clone();
        double[] bwd = h.clone();
        // Each sweep alone meets the limit but leans towards where it started. Their average also
        // meets the limit and favours neither end. With grade 0.5 and steps of 0.2, neighbours
        // differ by at most 0.1.
        for (int i = 1; i < n; i++) {
            double d = (arc[i] - arc[i - 1]) * grade;
            fwd[i] = Mth.clamp(fwd[i], fwd[i - 1] - d, fwd[i - 1] + d);
        }
        for (int i = n - 2; i >= 0; i--) {
            double d = (arc[i + 1] - arc[i]) * grade;
            bwd[i] = Mth.clamp(bwd[i], bwd[i + 1] - d, bwd[i + 1] + d);
        }
        for (int i = 0; i < n; i++) {
            h[i] = (fwd[i] + bwd[i]) * 0.5;
        }
    }

    /** The horizontal neighbour this column climbs towards, for stair laying. */
    @Nullable
    private static Direction uphillNeighbour(Long2ObjectOpenHashMap<RoadColumn> cells, RoadColumn c) {
        Direction best = null;
        // A neighbour must be at least two half steps, a full block, higher. Edge neighbours are
        // ignored, the highest wins, and ties keep the first direction in Plane.HORIZONTAL order.
        int bestQ = c.q + 1; // needs a rise of at least a full block
        for (Direction d : Direction.Plane.HORIZONTAL) {
            RoadColumn other = cells.get(BlockPos.asLong(c.x + d.getStepX(), 0, c.z + d.getStepZ()));
            if (other != null && !other.edge && other.q > bestQ) {
                bestQ = other.q;
                best = d;
            }
        }
        return best;
    }

    /**
     * Only drops a point equal to the one just before it; a point revisited later is kept.
     */
    private static List<BlockPos> dedupe(List<BlockPos> raw) {
        List<BlockPos> out = new ArrayList<>(raw.size());
        for (BlockPos p : raw) {
            if (!out.isEmpty() && out.get(out.size() - 1).equals(p)) {
                continue;
            }
            out.add(p.immutable());
        }
        return out;
    }
}
