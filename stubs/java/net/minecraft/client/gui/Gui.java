// Stand-in for Minecraft's GUI: the open screen, the HUD, and one frame of both onto an image.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

public class Gui {
    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private final int width;
    private final int height;
    @Nullable
    private Screen screen;

    public Gui(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
    }

    @Nullable
    public Screen screen() {
        return screen;
    }

    /** Opens a screen, sized to the GUI and initialised; null closes it. */
    public void setScreen(@Nullable Screen next) {
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(minecraft, width, height);
        }
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** Draws the HUD and then the open screen, with its tooltip last. */
    public GuiGraphicsExtractor render(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image, width, height);
        graphics.fill(0, 0, width, height, 0xFF6E8B5A);
        if (!hud.isHidden()) {
            HudElementRegistry.renderAll(graphics, DeltaTracker.ONE);
        }
        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, 1.0F);
        }
        graphics.renderDeferredTooltip();
        graphics.close();
        return graphics;
    }

    public static final class Hud {
        private boolean hidden;

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
    }
}
