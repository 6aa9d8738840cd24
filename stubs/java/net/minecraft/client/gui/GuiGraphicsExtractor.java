// Stand-in for Minecraft's GUI drawing: it paints onto a BufferedImage of the GUI size (fills, text,
// items as a plain square, tooltips, scissor, the 2D pose stack, and the GUI elements added to its
// render state as flat quads in their vertex colour).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

import org.jetbrains.annotations.Nullable;

public class GuiGraphicsExtractor {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

    public final GuiRenderState guiRenderState = new GuiRenderState(this::paintElement);

    private final BufferedImage image;
    private final Graphics2D g2;
    private final List<String> texts = new ArrayList<>();
    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<ScreenRectangle> scissors = new ArrayDeque<>();
    @Nullable
    private List<Component> tooltip;
    private int tooltipX;
    private int tooltipY;

    public GuiGraphicsExtractor(BufferedImage image, int width, int height) {
        this.image = image;
        this.g2 = image.createGraphics();
        this.width = width;
        this.height = height;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g2.setFont(AWT_FONT);
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void close() {
        g2.dispose();
    }

    public BufferedImage image() {
        return image;
    }

    /** Every text drawn in this frame, in order. */
    public List<String> texts() {
        return texts;
    }

    // --- Painting ----------------------------------------------------------------------------

    private void clip() {
        g2.setTransform(new AffineTransform());
        ScreenRectangle s = scissors.peek();
        g2.setClip(s == null ? null : new java.awt.Rectangle(s.x(), s.y(), s.width(), s.height()));
    }

    private static AffineTransform awt(Matrix3x2f m) {
        return new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21);
    }

    private void paint(java.awt.Shape shape, int argb) {
        if ((argb >>> 24) == 0) {
            return;
        }
        clip();
        g2.setComposite(AlphaComposite.SrcOver);
        g2.setColor(new Color(argb, true));
        g2.fill(awt(pose).createTransformedShape(shape));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(new java.awt.Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)), color);
    }

    /**
     * The font argument is ignored here: the string is drawn with AWT's monospaced 10-point font
     * rather than the glyphs of Minecraft's font, and each drawn string is also recorded for
     * texts().
     */
    public void text(Font font, String text, int x, int y, int color) {
        if ((color >>> 24) == 0 || text.isEmpty()) {
            return;
        }
        texts.add(text);
        clip();
        g2.setTransform(awt(pose));
        g2.setColor(new Color(color, true));
        g2.drawString(text, x, y + 8);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        Integer own = text.color();
        text(font, text.getString(), x, y, own == null ? color : color & 0xFF000000 | own);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    /** An item icon: a plain 16 x 16 square in a colour of its own. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        int hash = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())).hashCode();
        fill(x, y, x + 16, y + 16, 0xFF202020);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | hash & 0x7F7F7F | 0x404040);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        ScreenRectangle area = new ScreenRectangle(x1, y1, x2 - x1, y2 - y1).transformAxisAligned(pose);
        ScreenRectangle outer = scissors.peek();
        if (outer != null) {
            area = outer.intersection(area);
            if (area == null) {
                area = new ScreenRectangle(0, 0, 0, 0);
            }
        }
        scissors.push(area);
    }

    public void disableScissor() {
        scissors.pop();
    }

    // --- Tooltips ----------------------------------------------------------------------------

    public void setTooltipForNextFrame(Font font, Component line, int x, int y) {
        setComponentTooltipForNextFrame(font, List.of(line), x, y);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        this.tooltip = new ArrayList<>(lines);
        this.tooltipX = x;
        this.tooltipY = y;
    }

    @Nullable
    public List<Component> tooltip() {
        return tooltip;
    }

    /** Paints the pending tooltip above everything else. */
    public void renderDeferredTooltip() {
        if (tooltip == null) {
            return;
        }
        Font font = new Font();
        int w = 0;
        for (Component line : tooltip) {
            w = Math.max(w, font.width(line));
        }
        int h = tooltip.size() * 10;
        // A tooltip that would run past the right edge is only pushed back against that edge here,
        // whereas Minecraft's default positioner moves it to the other side of the cursor.
        int x = Math.min(tooltipX + 12, width - w - 4);
        int y = Math.min(tooltipY - 12, height - h - 4);
        pose.pushMatrix().identity();
        scissors.clear();
        fill(x - 3, y - 3, x + w + 3, y + h + 1, 0xF0100010);
        for (int i = 0; i < tooltip.size(); i++) {
            text(font, tooltip.get(i), x, y + i * 10, 0xFFFFFFFF);
        }
        pose.popMatrix();
    }

    // --- Widgets -----------------------------------------------------------------------------

    public ActiveTextCollector textRendererForWidget(AbstractWidget widget, HoveredTextEffects effects) {
        return new ActiveTextCollector();
    }

    public enum HoveredTextEffects {
        NONE, TOOLTIP_ONLY, TOOLTIP_AND_CURSOR
    }

    /** Draws a widget's label. */
    public final class ActiveTextCollector {
        /** Centred between x0 and x1 and clipped to the box. */
        public void acceptScrollingWithDefaultCenter(Component text, int x0, int x1, int y0, int y1) {
            Font font = new Font();
            enableScissor(x0, y0, x1, y1);
            int w = font.width(text);
            // Text wider than the box starts at the left edge and is cut off by the scissor;
            // Minecraft's scrolling label instead scrolls such text back and forth.
            int x = w > x1 - x0 ? x0 : (x0 + x1 - w) / 2;
            GuiGraphicsExtractor.this.text(font, text, x, (y0 + y1 - 8) / 2, 0xFFFFFFFF);
            disableScissor();
        }
    }

    // --- GUI elements ------------------------------------------------------------------------

    /** Paints an element's vertices, four to a quad, each quad in its first vertex's colour. */
    private void paintElement(GuiElementRenderState element) {
        List<float[]> vertices = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        element.buildVertices(new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices.add(new float[] {x, y});
                colors.add(0xFFFFFFFF);
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                colors.set(colors.size() - 1, argb);
                return this;
            }
        });
        ScreenRectangle area = element.scissorArea();
        if (area != null) {
            scissors.push(area);
        }
        pose.pushMatrix().identity();
        for (int q = 0; q + 3 < vertices.size(); q += 4) {
            Path2D.Float quad = new Path2D.Float();
            quad.moveTo(vertices.get(q)[0], vertices.get(q)[1]);
            for (int i = 1; i < 4; i++) {
                quad.lineTo(vertices.get(q + i)[0], vertices.get(q + i)[1]);
            }
            quad.closePath();
            paint(quad, colors.get(q));
        }
        pose.popMatrix();
        if (area != null) {
            scissors.pop();
        }
    }
}
