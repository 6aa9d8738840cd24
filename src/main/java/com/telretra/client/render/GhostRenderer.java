package com.telretra.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.telretra.client.ClientRoadState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

/**
 * Renders the design straight into the level's main target.
 *
 * <p>Both halves go through {@link GhostDraw}:</p>
 * <ul>
 *   <li>{@link RenderTypes#translucentMovingBlock()} for the copies of the displaced blocks.</li>
 *   <li>{@link RenderTypes#lines()} for the point boxes.</li>
 * </ul>
 */
public final class GhostRenderer {

    /** Scale-up of the ghost quads so they sit just outside the block they replace. */
    private static final float INFLATE = 0.01F;
    /**
     * Packed light with block and sky light both at maximum, so ghosts draw at full brightness
     * whatever the real light is at their position.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;

    /** Ghost colours, indexed by {@code Drawable.tint}. */
    private static final int[] TINTS = {0x99FFFFFF, 0x738CBFFF, 0x66FF4040};

    /**
     * Applied to both vertices of every edge; a point box has no other width.
     */
    private static final float LINE_WIDTH = 2.5F;

    /** A ghost block with its quads and tint colours resolved once, on a rebuild. */
    private record Drawable(
            BlockPos pos,
            AABB box,
            int tint,
            BakedQuad[] quads,
            int[] colors) {}

    /** The ghost blocks from the last rebuild. */
    private List<Drawable> drawables = List.of();

    /** Reserves the shared line indices for this frame's point boxes. */
    public void prepare() {
        // Twelve edges of two vertices per point box.
        List<BlockPos> points = ClientRoadState.points();
        // Example: 5 points reserve 5 * 24 = 120 indices, matching the 24 vertices lineBox emits
        // per point.
        if (ClientRoadState.hasDesign()) GhostDraw.reserveIndices(RenderTypes.lines(), points.size() * 24);
    }

    /** Draws the ghosts and point boxes seen from {@code cam} into {@code target}. */
    public void draw(Vec3 cam, Frustum frustum, RenderTarget target) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || !ClientRoadState.hasDesign()) return;

        // Models are rebuilt only when the collected ghosts are out of date for this camera;
        // otherwise the last frame's drawables are reused.
        if (GhostBlocks.isStale(cam)) drawables = build(mc, level, GhostBlocks.collect(level, cam));

        List<GhostBatch> batches = new ArrayList<>(2);
        if (!drawables.isEmpty()) {
            batches.add(new GhostBatch(RenderTypes.translucentMovingBlock(), true, out -> emitGhosts(out, cam, frustum)));
        }
        // Point boxes show only while designing, even when a finished design still has points.
        if (ClientRoadState.isDesigning() && !ClientRoadState.points().isEmpty()) {
            batches.add(new GhostBatch(RenderTypes.lines(), false, out -> emitPointBoxes(out, cam)));
        }
        if (!batches.isEmpty()) GhostDraw.draw(batches, target);
    }

    // --- Point boxes ---------------------------------------------------------------------------

    /**
     * A hairline box around every control point. Green = start, red = end, yellow = intermediate.
     */
    private static void emitPointBoxes(VertexConsumer out, Vec3 cam) {
        List<BlockPos> points = ClientRoadState.points();
        // Slight inflate so the box sits just outside the block rather than Z-fighting it.
        for (int i = 0; i < points.size(); i++) {
            // With a single point the start colour wins, even if the design has an end.
            boolean isStart = i == 0;
            boolean isEnd = i == points.size() - 1 && ClientRoadState.hasEnd();
            int argb = isStart ? 0xFF33FF33 : isEnd ? 0xFFFF3333 : 0xFFFFD933;
            // Grows the block by 0.02 on every side, for example from 0..1 to -0.02..1.02, then
            // shifts it to camera space.
            AABB box = new AABB(points.get(i)).inflate(0.02).move(-cam.x, -cam.y, -cam.z);
            lineBox(out, box, argb);
        }
    }

    /** One wireframe box of twelve edges. */
    private static void lineBox(VertexConsumer out, AABB b, int color) {
        float x0 = (float) b.minX;
        float y0 = (float) b.minY;
        float z0 = (float) b.minZ;
        float x1 = (float) b.maxX;
        float y1 = (float) b.maxY;
        float z1 = (float) b.maxZ;

        // Each run of edges varies along one axis; that axis is the edge's normal.
        float[] xs = { x0, x1 };
        float[] ys = { y0, y1 };
        float[] zs = { z0, z1 };
        // Each loop gives four edges, twelve in all, which is 24 vertices.
        for (float y : ys) for (float z : zs) line(out, x0, y, z, x1, y, z, color, 1, 0, 0);
        for (float x : xs) for (float z : zs) line(out, x, y0, z, x, y1, z, color, 0, 1, 0);
        for (float x : xs) for (float y : ys) line(out, x, y, z0, x, y, z1, color, 0, 0, 1);
    }

    private static void line(VertexConsumer out, float xa, float ya, float za, float xb, float yb, float zb, int color, float nx, float ny, float nz) {
        // The normal is the edge direction, not a face normal.
        out.addVertex(xa, ya, za).setColor(color).setNormal(nx, ny, nz).setLineWidth(LINE_WIDTH);
        out.addVertex(xb, yb, zb).setColor(color).setNormal(nx, ny, nz).setLineWidth(LINE_WIDTH);
    }

    // --- Model building (main thread) --------------------------------------------------------------

    /**
     * Collect the quads and tint colours of each ghost's shown state, skipping hidden faces.
     */
    private static List<Drawable> build(Minecraft mc, ClientLevel level, List<GhostBlocks.Ghost> ghosts) {
        BlockStateModelSet models = mc.getModelManager().getBlockStateModelSet();
        BlockColors blockColors = mc.getBlockColors();
        RandomSource random = RandomSource.create();
        // These lists are reused across blocks.
        List<BlockStateModelPart> parts = new ArrayList<>();
        List<BakedQuad> quads = new ArrayList<>();
        List<Drawable> built = new ArrayList<>(ghosts.size());

        for (GhostBlocks.Ghost ghost : ghosts) {
            BlockState shown = ghost.shown();
            BlockPos pos = ghost.pos();
            BlockStateModel model = models.get(shown);

            parts.clear();
            quads.clear();
            // Reseeded for every block so random model variants pick the same parts on every
            // rebuild and the ghost does not change appearance.
            random.setSeed(42L);
            model.collectParts(random, parts);
            for (BlockStateModelPart part : parts) {
                for (Direction direction : Direction.values()) {
                    // Directional quads of hidden faces are left out; unculled quads under the
                    // null key are always kept.
                    if (!ghost.isHidden(direction)) quads.addAll(part.getQuads(direction));
                }
                quads.addAll(part.getQuads(null));
            }
            // A state whose model yields no quads gets no drawable at all.
            if (quads.isEmpty()) continue;

            BakedQuad[] array = quads.toArray(new BakedQuad[0]);
            int[] colors = new int[array.length];
            // Resolve tint colours once; untinted quads get white.
            for (int i = 0; i < array.length; i++) {
                int index = array[i].materialInfo().tintIndex();
                // A negative tint index marks an untinted quad.
                BlockTintSource source = index < 0 ? null : blockColors.getTintSource(shown, index);
                colors[i] = source == null ? 0xFFFFFFFF : source.colorInWorld(shown, level, pos);
            }
            // The box is the full block in world coordinates, used only for frustum culling.
            built.add(new Drawable(pos, new AABB(pos), ghost.tint(), array, colors));
        }
        return built;
    }

    // --- Emit (the translucent-block pipeline) -------------------------------------------------------

    /** Every visible ghost block, camera-relative and slightly enlarged, into one builder. */
    private void emitGhosts(VertexConsumer out, Vec3 cam, Frustum frustum) {
        for (Drawable ghost : drawables) {
            if (!frustum.isVisible(ghost.box())) continue;

            BlockPos pos = ghost.pos();
            // The half-INFLATE offset centres the growth. Example: a corner at 0 lands 0.005
            // before the block and a corner at 1 lands 1.01 - 0.005 = 1.005, so it grows 0.005 per
            // side.
            float tx = (float) (pos.getX() - cam.x) - INFLATE / 2;
            float ty = (float) (pos.getY() - cam.y) - INFLATE / 2;
            float tz = (float) (pos.getZ() - cam.z) - INFLATE / 2;
            // tint must be 0, 1 or 2, the indices of TINTS.
            int tint = TINTS[ghost.tint()];
            BakedQuad[] quads = ghost.quads();
            for (int q = 0; q < quads.length; q++) {
                BakedQuad quad = quads[q];
                // The quad's face direction doubles as its normal.
                Direction face = quad.direction();
                // The ghost tint is multiplied by the block colour first, then shaded; the alpha
                // always comes from TINTS.
                int color = shade(multiply(tint, ghost.colors()[q]), face);
                for (int i = 0; i < 4; i++) {
                    Vector3fc p = quad.position(i);
                    long uv = quad.packedUV(i);
                    out.addVertex(
                            tx + p.x() * (1 + INFLATE),
                            ty + p.y() * (1 + INFLATE),
                            tz + p.z() * (1 + INFLATE),
                            color,
                            UVPair.unpackU(uv),
                            UVPair.unpackV(uv),
                            0,
                            FULL_BRIGHT,
                            face.getStepX(),
                            face.getStepY(),
                            face.getStepZ()
                    );
                }
            }
        }
    }

    /** Multiplies the RGB of an ARGB colour by an RGB tint, keeping the alpha; white leaves it unchanged. */
    private static int multiply(int overlay, int base) {
        // A white base would only divide each channel by itself, so the overlay is returned as is.
        if (base == 0xFFFFFFFF) return overlay;
        int a = overlay & 0xFF000000;
        // Example: channels 128 and 128 give 128 * 128 / 255 = 64. The alpha of base is ignored.
        int r = ((overlay >> 16) & 0xFF) * ((base >> 16) & 0xFF) / 255;
        int g = ((overlay >> 8) & 0xFF) * ((base >> 8) & 0xFF) / 255;
        int b = (overlay & 0xFF) * (base & 0xFF) / 255;
        return a | (r << 16) | (g << 8) | b;
    }

    /** Fixed per-face directional shading, keeping the alpha. */
    private static int shade(int argb, Direction face) {
        // Every factor is at most 1, so a channel never exceeds 255. Example: 204 on an east face
        // gives 122, truncated.
        float f = switch (face) {
            case UP -> 1.0F;
            case DOWN -> 0.5F;
            case NORTH, SOUTH -> 0.8F;
            case EAST, WEST -> 0.6F;
        };
        int r = (int) (((argb >> 16) & 0xFF) * f);
        int g = (int) (((argb >> 8) & 0xFF) * f);
        int b = (int) ((argb & 0xFF) * f);
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
