/*
 * Bridges the host Screen's render and input callbacks to a smaller set of hooks that subclasses
 * override. Each input override first gives the event to the host's own handling. For click, drag,
 * scroll and key, the hook runs only when that handling returned false, because `||`
 * short-circuits. Release is the exception: its hook always runs, and only the host's result is
 * returned. For rendering, the background hook runs after the host's background pass and the
 * foreground hook after the host's full render, so each draws on top of what the host has drawn by
 * then.
 */
package com.telretra.client.gui;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Base of the mod's screens: bridges the host's render and input calls to the hooks the screens
 * override. Widgets get each event first; the hooks see what the widgets left.
 */
public abstract class CompatScreen extends Screen {
    protected CompatScreen(Component title) {
        super(title);
    }

    /** Drawn over the dimmed background, under the widgets. */
    protected void drawBackground(Gfx g, int mouseX, int mouseY, float partialTick) {
    }

    /** Drawn over the widgets. */
    protected void drawForeground(Gfx g, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Reached only when the host's own click handling returned false. Returning true stops the
     * click there.
     */
    protected boolean onMouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    protected boolean onMouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /**
     * This hook has no result to give: it is called on every release, including one the host
     * already consumed. Press-and-drag state can therefore be reset here whatever took the
     * release.
     */
    protected void onMouseReleased(double mouseX, double mouseY, int button) {
    }

    /**
     * Receives only the vertical amount. The horizontal scroll passed to `mouseScrolled` never
     * reaches this hook.
     */
    protected boolean onScroll(double mouseX, double mouseY, double delta) {
        return false;
    }

    protected boolean onKeyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** Whether the key press is the one bound to the mapping. */
    protected static boolean matches(KeyMapping mapping, int keyCode, int scanCode) {
        return mapping.matches(keyCode, scanCode);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // A new `Gfx` wrapper is built around the graphics on every call, so nothing drawn through
        // it is kept from one frame to the next.
        drawBackground(new Gfx(graphics), mouseX, mouseY, partialTick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        drawForeground(new Gfx(graphics), mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Example: a click on a button that the host reports as handled returns true without
        // calling `onMouseClicked`.
        return super.mouseClicked(mouseX, mouseY, button) || onMouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY)
                || onMouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The host's result is saved before the hook runs, so that the hook can't change what is
        // reported.
        boolean handled = super.mouseReleased(mouseX, mouseY, button);
        onMouseReleased(mouseX, mouseY, button);
        return handled;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // `scrollX` is dropped here. Only `scrollY` is forwarded as the hook's delta.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY) || onScroll(mouseX, mouseY, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return super.keyPressed(keyCode, scanCode, modifiers) || onKeyPressed(keyCode, scanCode, modifiers);
    }
}
