// Stand-in for Minecraft's staged vertex buffer: each draw counts the vertices written to it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public class StagedVertexBuffer {
    private final List<int[]> counts = new ArrayList<>();

    public StagedVertexBuffer(Supplier<String> name, int size) {
    }

    public Draw appendDraw(VertexFormat format, PrimitiveTopology topology) {
        counts.add(new int[1]);
        return new Draw(counts.size() - 1);
    }

    public Draw appendDraw(VertexFormat format, PrimitiveTopology topology, VertexSorting sorting) {
        return appendDraw(format, topology);
    }

    public VertexConsumer getVertexBuilder(Draw draw) {
        int[] count = counts.get(draw.index());
        return new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                count[0]++;
                return this;
            }
        };
    }

    public void upload() {
    }

    /** Null for a draw with no vertices. */
    @Nullable
    public ExecuteInfo getExecuteInfo(Draw draw) {
        int n = counts.get(draw.index())[0];
        return n == 0 ? null : new ExecuteInfo(n);
    }

    public void endFrame() {
        counts.clear();
    }

    public record Draw(int index) {
    }

    public record ExecuteInfo(int vertexCount) {
    }
}
