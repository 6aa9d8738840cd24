/*
 * Draws a batch of map columns as flat, tinted, textured squares in a single upload. Each column's
 * sprite and colour come from the arrays at the same index, so both arrays must be at least as
 * long as the column list.
 */
package com.telretra.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.telretra.road.RoadPlan;

import java.util.List;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.inventory.InventoryMenu;

import org.joml.Matrix4f;

/** Client-only, textured map tiles: one quad from the block atlas per column. */
final class MapTextures {

    private MapTextures() {}

    /** One flat textured quad per column, offset by minX/minZ and tinted with the column's colour. */
    static void draw(Matrix4f matrix, List<RoadPlan.Column> cols, TextureAtlasSprite[] sprites, int[] colors, int minX, int minZ) {
        // An empty list returns before any render state is changed, so blending is never left
        // enabled.
        if (cols.isEmpty()) return;
        RenderSystem.setShaderTexture(0, InventoryMenu.BLOCK_ATLAS);
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // All quads share this one buffer and are drawn in one call.
        BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        for (int i = 0; i < cols.size(); i++) {
            RoadPlan.Column c = cols.get(i);
            var s = sprites[i];
            int color = colors[i];
            // Positions are relative to minX/minZ; for example a column at x=105 with minX=100
            // spans 5 to 6. World z becomes the quad's second axis, and depth stays 0.
            float x0 = c.x() - minX, z0 = c.z() - minZ, x1 = x0 + 1f, z1 = z0 + 1f;
            // Corners go round the square in order, each with its matching corner of the sprite's
            // atlas region.
            buf.addVertex(matrix, x0, z0, 0f).setUv(s.getU0(), s.getV0()).setColor(color);
            buf.addVertex(matrix, x0, z1, 0f).setUv(s.getU0(), s.getV1()).setColor(color);
            buf.addVertex(matrix, x1, z1, 0f).setUv(s.getU1(), s.getV1()).setColor(color);
            buf.addVertex(matrix, x1, z0, 0f).setUv(s.getU1(), s.getV0()).setColor(color);
        }
        BufferUploader.drawWithShader(buf.buildOrThrow());
        // Turns off the blending enabled above, once the draw is done.
        RenderSystem.disableBlend();
    }
}
