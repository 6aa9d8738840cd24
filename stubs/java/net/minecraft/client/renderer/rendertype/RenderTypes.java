// Stand-in for Minecraft's render types that the mod draws with.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

public final class RenderTypes {
    private static final RenderType LINES = new RenderType("lines", VertexFormat.LINES, PrimitiveTopology.LINES);
    private static final RenderType TRANSLUCENT_MOVING_BLOCK =
            new RenderType("translucent_moving_block", VertexFormat.BLOCK, PrimitiveTopology.QUADS);

    private RenderTypes() {
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType translucentMovingBlock() {
        return TRANSLUCENT_MOVING_BLOCK;
    }
}
