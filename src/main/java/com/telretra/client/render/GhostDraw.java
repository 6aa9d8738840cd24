package com.telretra.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

/**
 * Draws the ghost quads through the render-pass command encoder: batches are appended to one shared
 * {@link StagedVertexBuffer} and drawn into the target's colour and depth views, so ghosts depth-test against the
 * rest of the frame.
 */
final class GhostDraw {
    private static @Nullable StagedVertexBuffer buffer;

    private GhostDraw() {
    }

    /**
     * Makes sure the shared sequential index buffer for the type's topology covers {@code vertexCount} vertices.
     */
    static void reserveIndices(RenderType type, int vertexCount) {
        PrimitiveTopology topology = type.primitiveTopology();
        // The topology converts the vertex count into an index count before the shared buffer is
        // sized.
        RenderSystem.getSequentialBuffer(topology).getBuffer(topology.indexCount(vertexCount));
    }

    /**
     * Uploads {@code batches} and draws them into {@code target}.
     */
    static void draw(List<GhostBatch> batches, RenderTarget target) {
        if (buffer == null) {
            // Created lazily and reused across frames.
            buffer = new StagedVertexBuffer(() -> "Road Designer ghosts", 262144);
        }
        StagedVertexBuffer staged = buffer;
        // draws is filled in the same order as batches, so index i pairs each draw with its batch.
        List<StagedVertexBuffer.Draw> draws = new ArrayList<>(batches.size());
        for (GhostBatch batch : batches) {
            // Sorted batches are ordered by distance to the origin.
            StagedVertexBuffer.Draw draw = batch.sorted()
                    ? staged.appendDraw(batch.type().format(), batch.type().primitiveTopology(),
                            VertexSorting.DISTANCE_TO_ORIGIN)
                    : staged.appendDraw(batch.type().format(), batch.type().primitiveTopology());
            // Each batch writes its quads directly into the staged buffer slot for its draw.
            batch.vertices().accept(staged.getVertexBuilder(draw));
            draws.add(draw);
        }
        // The upload must come after every batch is appended and before the pass reads the buffer.
        staged.upload();
        // No clear colour or depth is given, so the frame already drawn is kept. Attaching the
        // depth view lets ghosts be hidden behind world geometry.
        try (RenderPass renderPass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Road Designer ghosts", target.getColorTextureView(), Optional.empty(),
                target.getDepthTextureView(), OptionalDouble.empty())) {
            for (int i = 0; i < draws.size(); i++) {
                StagedVertexBuffer.ExecuteInfo executeInfo = staged.getExecuteInfo(draws.get(i));
                // A draw without execute info is skipped.
                if (executeInfo != null) {
                    batches.get(i).type().prepare().drawFromBuffer(executeInfo, renderPass);
                }
            }
        }
        // The frame is ended only after the render pass has closed.
        staged.endFrame();
    }
}
