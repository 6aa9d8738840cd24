/*
 * Wraps a GuiGraphicsExtractor and passes most calls straight through. Text colors are forced
 * opaque, and fill() is diverted into a FillBatch while batch() is running. Batched fills and
 * columnTextures() become one custom QuadElement each, handed to ClientLoaderCompat.addGuiElement
 * through submit(). enableScissor()/disableScissor() keep a pose-transformed copy of the open
 * scissor so submit() can clip element bounds and skip elements that fall wholly outside it.
 * batch() and columnTextures() copy the current pose when called, so their quads use the transform
 * in effect at that moment.
 */
package com.telretra.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.telretra.client.ClientLoaderCompat;
import com.telretra.road.RoadPlan;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;
import org.jspecify.annotations.Nullable;

/**
 * Draws GUI content through {@link GuiGraphicsExtractor}.
 *
 * <p>Text colors without an alpha byte are drawn opaque; tooltips are set as pending state for the
 * next frame ({@link #tooltip}); and filled rectangles can be collected into one mesh ({@link #batch}).
 */
public final class Gfx {
    private final GuiGraphicsExtractor g;

    /**
     * Non-null only while batch() runs; fill() checks it to decide whether to collect or draw at
     * once.
     */
    private @Nullable FillBatch collecting;
    /** The scissor currently open, for clipping the bounds of batched quads. */
    private @Nullable ScreenRectangle scissor;

    public Gfx(final GuiGraphicsExtractor g) {
        this.g = g;
    }

    public int width() {
        return g.guiWidth();
    }

    public int height() {
        return g.guiHeight();
    }

    public void fill(final int x1, final int y1, final int x2, final int y2, final int color) {
        if (collecting != null) {
            collecting.add(x1, y1, x2, y2, color);
        } else {
            g.fill(x1, y1, x2, y2, color);
        }
    }

    /** Gives a color without an alpha byte full opacity. */
    private static int opaque(final int color) {
        // 0xFFFFFF becomes 0xFFFFFFFF, while 0x80000000 keeps its alpha. A color whose alpha byte
        // is zero can therefore never be drawn transparent through these methods.
        return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
    }

    public void text(final Font font, final Component text, final int x, final int y, final int color) {
        g.text(font, text, x, y, opaque(color));
    }

    public void text(final Font font, final String text, final int x, final int y, final int color) {
        g.text(font, text, x, y, opaque(color));
    }

    public void centeredText(final Font font, final Component text, final int x, final int y, final int color) {
        g.centeredText(font, text, x, y, opaque(color));
    }

    public void item(final ItemStack stack, final int x, final int y) {
        g.item(stack, x, y);
    }

    public void tooltip(final Font font, final Component line, final int mouseX, final int mouseY) {
        g.setTooltipForNextFrame(font, line, mouseX, mouseY);
    }

    public void tooltip(final Font font, final List<Component> lines, final int mouseX, final int mouseY) {
        g.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
    }

    /**
     * Only one rectangle is tracked: a later call replaces it, and disableScissor() clears it.
     */
    public void enableScissor(final int x1, final int y1, final int x2, final int y2) {
        g.enableScissor(x1, y1, x2, y2);
        // Tracked for clipping the bounds of quads submitted below.
        this.scissor = new ScreenRectangle(x1, y1, x2 - x1, y2 - y1).transformAxisAligned(g.pose());
    }

    public void disableScissor() {
        g.disableScissor();
        this.scissor = null;
    }

    public void pushPose() {
        g.pose().pushMatrix();
    }

    public void popPose() {
        g.pose().popMatrix();
    }

    public void translate(final double x, final double y) {
        g.pose().translate((float) x, (float) y);
    }

    public void scale(final float factor) {
        g.pose().scale(factor, factor);
    }

    /** No-op: nothing is held back for flushing. */
    public void flush() {}

    /** Collects every {@link #fill} in the block into one mesh. */
    public void batch(final Runnable fills) {
        // A copy of the pose, so pushes, pops or translations made inside fills do not move the
        // batched quads.
        final FillBatch batch = new FillBatch(new Matrix3x2f(g.pose()));
        collecting = batch;
        // The finally block ensures an exception in fills cannot leave later fill() calls diverted
        // into a dead batch.
        try {
            fills.run();
        } finally {
            this.collecting = null;
        }
        // An empty batch submits nothing. Otherwise one untextured element covers the union of all
        // collected rectangles.
        if (batch.count > 0) {
            submit(false, TextureSetup.noTexture(), batch.pose,
                batch.minX, batch.minY, batch.maxX, batch.maxY, batch::write);
        }
    }

    /**
     * Submits one textured, tinted quad per column, offset by {@code minX}/{@code minZ}, as a single
     * GUI element.
     */
    public void columnTextures(final List<RoadPlan.Column> columns, final TextureAtlasSprite[] sprites, final int[] colors,
            final int minX, final int minZ) {
        // Returning early also avoids reading sprites[0]. sprites and colors are indexed in step
        // with columns, and every sprite is drawn from the atlas of sprites[0].
        if (columns.isEmpty()) {
            return;
        }

        final AbstractTexture atlas = Minecraft.getInstance().getTextureManager().getTexture(sprites[0].atlasLocation());
        final TextureSetup texture = TextureSetup.singleTexture(atlas.getTextureView(), atlas.getSampler());
        final Matrix3x2f pose = new Matrix3x2f(g.pose());

        // Local bounds are one block past each column's offset: columns at x 10, 11 and 12 with
        // minX 10 give x0 0 and x1 3.
        int x0 = Integer.MAX_VALUE;
        int z0 = Integer.MAX_VALUE;
        int x1 = Integer.MIN_VALUE;
        int z1 = Integer.MIN_VALUE;
        for (final RoadPlan.Column c : columns) {
            x0 = Math.min(x0, c.x() - minX);
            z0 = Math.min(z0, c.z() - minZ);
            x1 = Math.max(x1, c.x() - minX + 1);
            z1 = Math.max(z1, c.z() - minZ + 1);
        }

        submit(true, texture, pose, x0, z0, x1, z1, out -> {
            for (int i = 0; i < columns.size(); i++) {
                final RoadPlan.Column c = columns.get(i);
                final TextureAtlasSprite s = sprites[i];
                final int color = colors[i];
                final float qx0 = c.x() - minX;
                final float qz0 = c.z() - minZ;
                final float qx1 = qx0 + 1;
                final float qz1 = qz0 + 1;
                // Corners go (x0,z0), (x0,z1), (x1,z1), (x1,z0), the same order FillBatch.write
                // uses, with V0 at the top edge of each quad.
                out.addVertexWith2DPose(pose, qx0, qz0).setUv(s.getU0(), s.getV0()).setColor(color);
                out.addVertexWith2DPose(pose, qx0, qz1).setUv(s.getU0(), s.getV1()).setColor(color);
                out.addVertexWith2DPose(pose, qx1, qz1).setUv(s.getU1(), s.getV1()).setColor(color);
                out.addVertexWith2DPose(pose, qx1, qz0).setUv(s.getU1(), s.getV0()).setColor(color);
            }
        });
    }

    private void submit(final boolean textured, final TextureSetup texture, final Matrix3x2f pose,
            final float x0, final float y0, final float x1, final float y1, final Consumer<VertexConsumer> vertices) {
        // Bounds are rounded outward in local units, then mapped through the pose to the
        // screen-space rectangle the element occupies.
        ScreenRectangle bounds = new ScreenRectangle(
            (int) Math.floor(x0), (int) Math.floor(y0), (int) Math.ceil(x1 - x0), (int) Math.ceil(y1 - y0))
                .transformMaxBounds(pose);
        // intersection yields null when the element lies entirely outside the scissor, and then
        // nothing is submitted.
        if (scissor != null) {
            bounds = scissor.intersection(bounds);
        }
        if (bounds == null) {
            return;
        }
        // The element also receives the scissor itself, so drawing is clipped, not just its
        // bounds.
        ClientLoaderCompat.addGuiElement(g, QuadElement.of(textured, texture, scissor, bounds, vertices));
    }

    /** Accumulates flat quads for one mesh. */
    private static final class FillBatch {
        final Matrix3x2f pose;
        /** x0, y0, x1, y1, color. */
        int[] data = new int[64 * 5];
        int count;
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        FillBatch(final Matrix3x2f pose) {
            this.pose = pose;
        }

        void add(final int x1, final int y1, final int x2, final int y2, final int color) {
            // Doubles when full, so 64 quads grow to 128.
            if (count * 5 == data.length) {
                data = Arrays.copyOf(data, data.length * 2);
            }
            final int i = count++ * 5;
            // Corners are normalized so reversed coordinates still give a valid quad and correct
            // running bounds.
            data[i] = Math.min(x1, x2);
            data[i + 1] = Math.min(y1, y2);
            data[i + 2] = Math.max(x1, x2);
            data[i + 3] = Math.max(y1, y2);
            data[i + 4] = color;
            minX = Math.min(minX, data[i]);
            minY = Math.min(minY, data[i + 1]);
            maxX = Math.max(maxX, data[i + 2]);
            maxY = Math.max(maxY, data[i + 3]);
        }

        void write(final VertexConsumer out) {
            for (int n = 0; n < count; n++) {
                final int i = n * 5;
                final float x0 = data[i];
                final float y0 = data[i + 1];
                final float x1 = data[i + 2];
                final float y1 = data[i + 3];
                final int color = data[i + 4];
                out.addVertexWith2DPose(pose, x0, y0).setColor(color);
                out.addVertexWith2DPose(pose, x0, y1).setColor(color);
                out.addVertexWith2DPose(pose, x1, y1).setColor(color);
                out.addVertexWith2DPose(pose, x1, y0).setColor(color);
            }
        }
    }
}
