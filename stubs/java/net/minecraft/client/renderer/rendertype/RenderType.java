// Stand-in for Minecraft's render type: a name, a vertex format and a topology.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

import net.minecraft.client.renderer.StagedVertexBuffer;

public record RenderType(String name, VertexFormat format, PrimitiveTopology primitiveTopology) {
    public Prepared prepare() {
        return new Prepared(this);
    }

    public record Prepared(RenderType type) {
        public void drawFromBuffer(StagedVertexBuffer.ExecuteInfo info, RenderPass pass) {
            pass.draw(type.name(), info.vertexCount());
        }
    }
}
