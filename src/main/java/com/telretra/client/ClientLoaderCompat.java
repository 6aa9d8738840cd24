package com.telretra.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;

/**
 * Loader-specific GUI helpers; on Fabric the element goes straight into the GUI render state.
 */
public final class ClientLoaderCompat {
    private ClientLoaderCompat() {
    }

    /**
     * The element joins this frame's GUI render state and is drawn with the rest of the GUI.
     */
    public static void addGuiElement(GuiGraphicsExtractor graphics, GuiElementRenderState element) {
        graphics.guiRenderState.addGuiElement(element);
    }
}
