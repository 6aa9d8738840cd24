/*
 * Draws a button whose label is re-read from the block supplier on every frame, so it tracks the
 * current selection without being rebuilt. With no block it shows a pick-block prompt. Otherwise
 * it draws the block's item icon at the left and the name scrolling beside it.
 */
package com.telretra.client.gui;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** A button showing a preview item and the chosen block's name. */
public class BlockButton extends Button {
    private final Supplier<Block> block;

    public BlockButton(int x, int y, int width, int height,
                       Supplier<Block> block, OnPress onPress) {
        super(x, y, width, height, Component.empty(), onPress, DEFAULT_NARRATION);
        this.block = block;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Block current = block.get();
        // Storing the label with setMessage means getMessage returns the same text that is drawn.
        setMessage(current != null ? current.getName()
                : Component.translatable("gui.telretra.pick_block"));
        extractDefaultSprite(g);
        g.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE)
                .acceptScrollingWithDefaultCenter(getMessage(), getX() + 20, getX() + getWidth() - 2,
                        getY(), getY() + getHeight());
        if (current != null) {
            // Centers the 16-pixel icon vertically; a 20-pixel-high button puts it at y+2.
            g.item(new ItemStack(current), getX() + 2, getY() + (height - 16) / 2);
        }
    }
}
