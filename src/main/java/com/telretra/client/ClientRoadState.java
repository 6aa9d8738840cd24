package com.telretra.client;

import com.telretra.TelreTra;
import com.telretra.client.gui.AdvancedOptionsScreen;
import com.telretra.client.gui.BlockPickerScreen;
import com.telretra.client.gui.CustomPaletteScreen;
import com.telretra.client.gui.RoadSettingsScreen;
import com.telretra.compat.Compat;
import com.telretra.network.BuildRoadPacket;
import com.telretra.network.ModNetwork;
import com.telretra.network.UndoRoadPacket;
import com.telretra.registry.ModItems;
import com.telretra.road.PlannedBlock;
import com.telretra.road.RoadGenerator;
import com.telretra.road.RoadPlan;
import com.telretra.road.RoadRouter;
import com.telretra.road.RoadSettings;
import com.telretra.road.RoadShape;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The single source of truth for the road design being built on the client:
 * the clicked points, the settings, and the generated plan. The plan is
 * recomputed from a {@link TerrainSnapshot} — eagerly on design changes, and
 * every few ticks while part of the route is over unloaded chunks, so the
 * design fills in as the terrain streams. Between replans, each tick counts
 * which planned blocks are still missing in the world.
 *
 * <p>All access happens on the client main thread.
 */
public final class ClientRoadState {
    /** Re-tries an incomplete plan this often (2 s) while chunks stream in. */
    private static final int REPLAN_INTERVAL_TICKS = 40;

    /** Only log the duration of previews that are at least this slow. */
    private static final long SLOW_PLAN_MS = 50L;

    /** Clicked points in order. If the end point exists it is the last element. */
    private static final List<BlockPos> points = new ArrayList<>();
    /**
     * True once the end point (or yard rim) is placed; it is then the last element of points.
     */
    private static boolean hasEnd;
    private static final RoadSettings settings = new RoadSettings();

    private static RoadPlan plan = RoadPlan.EMPTY;
    /**
     * Set by markDirty and by tick's retry timer; plan() and tick() regenerate lazily.
     */
    private static boolean dirty = true;
    /** Whether the design changed since the last plan; suppresses the completion message. */
    private static boolean designChanged = true;
    /** The plan could not read every chunk it routed over and is still refining. */
    private static boolean planIncomplete;
    /**
     * Only advances while the plan is incomplete; regenerate resets it.
     */
    private static int ticksSincePlan;
    /** Bumped every time {@link #plan} changes or missing blocks are found. */
    private static int renderStamp;
    /** Signature of the currently missing planned positions. */
    private static long missingHash;

    /**
     * Pre-existing state of planned cells, captured the moment the plan first
     * covers them: once a plan cell has been replaced by the road, reading it
     * back no longer says what was there. Remembered for the whole design, so
     * re-shapes keep reporting the real original.
     */
    private static final Long2ObjectOpenHashMap<BlockState>
            originals = new Long2ObjectOpenHashMap<>();

    /** Missing blocks by kind, plus the total, for the input overlay. */
    private static final int[] remaining = new int[PlannedBlock.Kind.values().length];
    /**
     * Holds the previous total until updateProgress finishes, so it can detect the drop to zero.
     */
    private static int remainingTotal;

    /** Smart-curving router; keeps its chunk-read cache between replans. */
    private static final RoadRouter router = new RoadRouter();
    /** The control points of the active plan: the clicks for straight roads, the
     * routed points for smart-curved ones. Sent to the server as the build request. */
    private static List<BlockPos> controlPoints = List.of();

    private ClientRoadState() {}

    // ── Design mutation ──────────────────────────────────────────────────────

    /** Main tool action: place the start, end, or — with Shift — a control point. */
    public static void onToolClick(BlockPos pos, boolean shift) {
        // Yard shapes use their own two-click flow with no control points.
        if (settings.shape.isYard()) {
            onYardClick(pos, shift);
            return;
        }
        if (points.isEmpty()) {
            points.add(pos);
            hasEnd = false;
            say(Component.translatable("message.telretra.start", pos.toShortString())
                    .withStyle(ChatFormatting.GREEN));
        } else if (!hasEnd) {
            if (shift) {
                // Before the end exists, control points are appended after the start and earlier
                // control points.
                if (addPoint(points.size(), pos)) {
                    // The number shown is the new point's index in points; the start is index 0.
                    say(Component.translatable("message.telretra.control",
                            points.size() - 1, pos.toShortString()).withStyle(ChatFormatting.YELLOW));
                }
            } else if (addPoint(points.size(), pos)) {
                hasEnd = true;
                say(Component.translatable(isCreative()
                        ? "message.telretra.end" : "message.telretra.end_survival",
                        pos.toShortString()).withStyle(ChatFormatting.RED));
            }
        } else if (shift) {
            // Once the end exists, control points go just before it so the end stays last.
            if (addPoint(points.size() - 1, pos)) {
                say(Component.translatable("message.telretra.control",
                        points.size() - 2, pos.toShortString()).withStyle(ChatFormatting.YELLOW));
            }
        } else {
            // A plain click on a finished design starts over.
            clearDesign();
            say(Component.translatable("message.telretra.cleared"));
        }
        markDirty();
    }

    /**
     * Yard mode: the first click sets the centre, the second sets the rim;
     * the full shape fills in between. The span between them becomes the
     * radius (round) or the half-extent for the furthest edge (rectangular).
     */
    private static void onYardClick(BlockPos pos, boolean shift) {
        if (shift && !points.isEmpty()) {
            say(Component.translatable("message.telretra.yard_no_curves").withStyle(ChatFormatting.YELLOW));
            return;
        }
        if (points.isEmpty()) {
            points.add(pos);
            hasEnd = false;
            say(Component.translatable("message.telretra.yard_centre", pos.toShortString())
                    .withStyle(ChatFormatting.GREEN));
        } else if (!hasEnd) {
            points.add(pos);
            hasEnd = true;
            BlockPos centre = points.get(0);
            int dx = pos.getX() - centre.getX();
            int dz = pos.getZ() - centre.getZ();
            // Example: rim at dx 3, dz 4 from the centre gives 5 for a round yard and max(3, 4) =
            // 4 for a rectangle.
            int size = settings.shape == RoadShape.ROUND_YARD
                    ? (int) Math.round(Math.sqrt(dx * dx + dz * dz))
                    : Math.max(Math.abs(dx), Math.abs(dz));
            say(Component.translatable("message.telretra.yard_rim", size).withStyle(ChatFormatting.RED));
        } else {
            clearDesign();
            say(Component.translatable("message.telretra.cleared"));
        }
        markDirty();
    }

    private static boolean addPoint(int index, BlockPos pos) {
        // At most 32 points in total, counting the start and the end.
        if (points.size() >= RoadGenerator.MAX_POINTS) {
            say(Component.translatable("message.telretra.too_many_points",
                    RoadGenerator.MAX_POINTS).withStyle(ChatFormatting.RED));
            return false;
        }
        points.add(index, pos);
        return true;
    }

    /** Discards the design; the plan is rebuilt on the next access. */
    public static void clearDesign() {
        points.clear();
        hasEnd = false;
        // Dropped with the design, so a new design treats blocks built by an earlier road as the
        // real terrain.
        originals.clear();
        router.clear();
        controlPoints = List.of();
        Arrays.fill(remaining, 0);
        remainingTotal = 0;
        markDirty();
    }

    /** Full reset, including the plan. Used on logout. */
    public static void reset() {
        clearDesign();
        // Sets the empty plan at once, so nothing stale is returned even before the next
        // regenerate.
        plan = RoadPlan.EMPTY;
    }

    public static void markDirty() {
        dirty = true;
        designChanged = true;
    }

    // ── Plan ─────────────────────────────────────────────────────────────────

    public static RoadPlan plan() {
        if (dirty) {
            regenerate();
        }
        return plan;
    }

    private static void regenerate() {
        // Cleared first so a throwing generation is not retried on every access; the catch stores
        // an error plan instead.
        dirty = false;
        ticksSincePlan = 0;
        // Consumes the flag: a replan caused by the player suppresses the completion message,
        // while a timed retry may announce it.
        boolean userChange = designChanged;
        designChanged = false;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || points.size() < 2) {
            plan = RoadPlan.EMPTY;
            controlPoints = List.of();
            updateProgress(false);
            return;
        }

        try {
            long start = System.nanoTime();
            // The snapshot reads originals, so replans work from the pre-build world rather than
            // from road already placed.
            TerrainSnapshot terrain = new TerrainSnapshot(mc.level, originals);
            // Straight roads follow the clicked points exactly; smart curving
            // bends them along the terrain.
            List<BlockPos> control = settings.smartCurving && !settings.shape.isYard()
                    ? router.route(terrain, points, settings.width, settings.bridges)
                    : points;
            long routed = System.nanoTime();
            // control may be points itself; the copy keeps later clicks from changing the pending
            // build request.
            controlPoints = List.copyOf(control);
            plan = RoadGenerator.generate(terrain, control, settings);
            // After generate, so only cells in the final plan are captured; unloaded ones are
            // captured on a later replan.
            rememberOriginals(mc.level, plan);
            planIncomplete = terrain.sawUnloaded();
            long totalMs = (System.nanoTime() - start) / 1_000_000L;
            // Log only previews slow enough to be noticeable.
            if (totalMs >= SLOW_PLAN_MS) {
                TelreTra.LOGGER.info(
                        "Road preview took {} ms (smart curving {} ms, {} blocks, {} control points)",
                        totalMs, (routed - start) / 1_000_000L, plan.totalBlocks(), control.size());
            }
        } catch (RuntimeException e) {
            TelreTra.LOGGER.error("Road preview generation failed", e);
            plan = RoadPlan.error("Preview failed: " + e.getMessage());
            // A failed plan is not retried on the timer; only a design change or access after
            // markDirty tries again.
            planIncomplete = false;
        }
        // Always bumped, so renderers and materials() refresh even when the plan is an error.
        renderStamp++;
        updateProgress(!userChange);
    }

    /** Records the real pre-build state under each newly planned position. */
    private static void rememberOriginals(Level level, RoadPlan plan) {
        for (PlannedBlock planned : plan.blocks()) {
            long key = planned.pos().asLong();
            // The first capture wins, so later replans keep the state seen before the road touched
            // the cell.
            if (!originals.containsKey(key) && level.isLoaded(planned.pos())) {
                originals.put(key, level.getBlockState(planned.pos()));
            }
        }
    }

    /** Recomputes which planned blocks are still missing and the missing counts. */
    private static void updateProgress(boolean announceCompletion) {
        Arrays.fill(remaining, 0);
        int total = 0;
        long hash = 0;
        Level level = Minecraft.getInstance().level;
        if (level != null) {
            List<PlannedBlock> blocks = plan.blocks();
            for (int i = 0; i < blocks.size(); i++) {
                PlannedBlock planned = blocks.get(i);
                if (!planned.isSatisfiedBy(level.getBlockState(planned.pos()))) {
                    remaining[planned.kind().ordinal()]++;
                    total++;
                    // Adds a mixed value per missing index, so the sum changes when the set of
                    // missing blocks changes, not just their count; i + 1 keeps index 0 from
                    // contributing zero.
                    hash += (long) (i + 1) * 0x9E3779B97F4A7C15L ^ ((long) (i + 1) << 29);
                }
            }
        }
        // Bumped only on a change, so materials() is not recomputed every tick.
        if (hash != missingHash) {
            missingHash = hash;
            renderStamp++;
        }
        // Must read remainingTotal before it is overwritten: announce only the drop from some
        // missing to none, and never for an empty plan.
        boolean finished = announceCompletion && remainingTotal > 0 && total == 0 && !plan.blocks().isEmpty();
        remainingTotal = total;
        if (finished) {
            say(Component.translatable("message.telretra.complete").withStyle(ChatFormatting.GREEN));
        }
    }

    /** Stamp identifying the current plan and set of missing blocks. */
    public static int renderStamp() {
        return renderStamp;
    }

    /** What is missing, aggregated per block for the materials overlay. */
    public record Material(Block block, int needed) {}

    private static List<Material> materials = List.of();
    /**
     * Differs from any stamp reached from 0 for a long time, so the first call always computes.
     */
    private static int materialsStamp = Integer.MIN_VALUE;

    /** Missing blocks aggregated by block type, most plentiful first. */
    public static List<Material> materials() {
        // Regenerates first if dirty, so the stamp below refers to the current plan.
        plan();
        if (materialsStamp == renderStamp) {
            return materials;
        }
        materialsStamp = renderStamp;
        Level level = Minecraft.getInstance().level;
        if (level == null) {
            return materials = List.of();
        }
        // Insertion order keeps plan order among equal counts, since List.sort is stable.
        Map<Block, Integer> counts = new LinkedHashMap<>();
        for (PlannedBlock planned : plan.blocks()) {
            // CLEAR entries remove blocks and need no material.
            if (planned.kind() == PlannedBlock.Kind.CLEAR || planned.isSatisfiedBy(level.getBlockState(planned.pos()))) {
                continue;
            }
            counts.merge(planned.state().getBlock(), 1, Integer::sum);
        }
        List<Material> list = new ArrayList<>();
        counts.forEach((block, count) -> list.add(new Material(block, count)));
        list.sort((a, b) -> Integer.compare(b.needed(), a.needed()));
        return materials = List.copyOf(list);
    }

    public static void tick() {
        if (points.size() < 2) {
            return;
        }
        // Chunks routed over may not have reached the client yet: keep
        // retrying until the preview is whole.
        if (planIncomplete && ++ticksSincePlan >= REPLAN_INTERVAL_TICKS) {
            dirty = true;
        }
        if (dirty) {
            regenerate();
        } else {
            // Between replans, progress is recounted every tick and completion may be announced.
            updateProgress(true);
        }
    }

    public static int remaining(PlannedBlock.Kind kind) {
        return remaining[kind.ordinal()];
    }

    public static int remainingTotal() {
        return remainingTotal;
    }

    // ── Build / undo requests ────────────────────────────────────────────────

    public static void requestBuild() {
        // Building is creative-only; survival players get the preview alone.
        if (!isCreative()) {
            say(Component.translatable("message.telretra.survival_build").withStyle(ChatFormatting.YELLOW));
            return;
        }
        if (points.size() < 2) {
            say(Component.translatable("message.telretra.need_points").withStyle(ChatFormatting.RED));
            return;
        }
        // Regenerates if needed, so controlPoints match the preview that was shown.
        RoadPlan current = plan();
        if (current.error() != null) {
            say(Component.literal(current.error()).withStyle(ChatFormatting.RED));
            return;
        }
        // Send the routed control points (equal to the clicks for straight
        // roads), the same ones the preview was generated from.
        ModNetwork.sendToServer(
                new BuildRoadPacket(controlPoints, settings));
    }

    public static void requestUndo() {
        if (!isCreative()) {
            say(Component.translatable("message.telretra.survival_undo").withStyle(ChatFormatting.YELLOW));
            return;
        }
        ModNetwork.sendToServer(new UndoRoadPacket());
    }

    /** Called with the outcome of a build request; a successful build clears the design. */
    public static void onBuildResult(boolean success) {
        if (success) {
            clearDesign();
        }
    }

    /** Whether the build button should be active. */
    public static boolean canBuild() {
        RoadPlan current = plan();
        // Disabled when every planned block is already in place.
        return isCreative() && points.size() >= 2 && current.error() == null && remainingTotal > 0;
    }

    // ── Accessors ────────────────────────────────────────────────────────────

    public static boolean isCreative() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && player.isCreative();
    }

    public static boolean isHoldingTool() {
        LocalPlayer player = Minecraft.getInstance().player;
        // The tool counts in either hand.
        return player != null && (player.getMainHandItem().is(ModItems.ROAD_TOOL.get())
                || player.getOffhandItem().is(ModItems.ROAD_TOOL.get()));
    }

    /** Whether at least one point has been placed. */
    public static boolean hasDesign() {
        return !points.isEmpty();
    }

    /**
     * Whether the world should be overlaid with the build tooling: while the
     * tool is held, or while one of the mod's own screens is open.
     */
    public static boolean isDesigning() {
        Screen screen = ClientCompat.screen();
        return isHoldingTool()
                || screen instanceof RoadSettingsScreen
                || screen instanceof CustomPaletteScreen
                || screen instanceof BlockPickerScreen
                || screen instanceof AdvancedOptionsScreen;
    }

    public static List<BlockPos> points() {
        // Read-only live view; it reflects later clicks.
        return Collections.unmodifiableList(points);
    }

    public static boolean hasEnd() {
        return hasEnd;
    }

    public static RoadSettings settings() {
        return settings;
    }

    private static void say(Component message) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            // Shown on the action bar, not in chat.
            Compat.actionBar(player, message);
        }
    }
}
