// Stand-in for Minecraft's GUI render state: elements added to it are painted onto the frame.
package net.minecraft.client.renderer.state.gui;

import java.util.function.Consumer;

public final class GuiRenderState {
    private final Consumer<GuiElementRenderState> painter;
    private int elements;

    public GuiRenderState(Consumer<GuiElementRenderState> painter) {
        this.painter = painter;
    }

    public void addGuiElement(GuiElementRenderState element) {
        elements++;
        painter.accept(element);
    }
}
