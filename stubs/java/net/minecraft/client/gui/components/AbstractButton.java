// Stand-in for Minecraft's button base: a plain box with its centred label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractContents(graphics, mouseX, mouseY, partialTick);
    }

    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractDefaultSprite(graphics);
        graphics.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE)
                .acceptScrollingWithDefaultCenter(active ? getMessage() : Component.literal(getMessage().getString()),
                        getX() + 2, getX() + getWidth() - 2, getY(), getY() + getHeight());
    }

    /** The button's box: lighter when hovered, dark when inactive. */
    protected void extractDefaultSprite(GuiGraphicsExtractor graphics) {
        // The box is two flat fills here, where Minecraft draws the button from sprite textures.
        int border = !active ? 0xFF303030 : isHovered ? 0xFFFFFFFF : 0xFF000000;
        int face = !active ? 0xFF404040 : isHovered ? 0xFF8090B0 : 0xFF707070;
        graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), border);
        graphics.fill(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1, face);
    }
}
