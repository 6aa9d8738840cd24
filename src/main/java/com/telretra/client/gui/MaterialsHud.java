/*
 * Draws a materials panel from ClientRoadState, but only when no screen is open, the HUD is shown,
 * a design exists, the tool is held and the plan places at least one block. It lists at most five
 * materials in the order materials() returns them. Each row has an icon, the name, a
 * carried/needed count that turns green once enough is carried, and an optional note. A footer
 * reports either how many materials were left out or, when the list is empty, that nothing is
 * needed. Sizes are measured in unscaled units, then the pose is translated and scaled so the box
 * sits in the bottom-left corner.
 */
package com.telretra.client.gui;

import com.telretra.client.ClientCompat;
import com.telretra.client.ClientRoadState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Materials checklist: every block the planned road needs, required versus what you carry. Drawn at
 * 0.75 scale in the bottom-left corner, and hidden beneath any screen or when the HUD is hidden.
 */
public final class MaterialsHud {
    private static final float SCALE = 0.75F;
    private static final int MAX_ROWS = 5;
    /**
     * A row fits a 16-pixel item icon plus one pixel.
     */
    private static final int ROW = 17;
    private static final int LINE = 10;
    private static final int PAD = 3;
    private static final int MARGIN = 4;
    private static final int BACKGROUND = 0x80000000;

    private MaterialsHud() {
    }

    public static void render(final Gfx g) {
        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;
        if (player == null || ClientCompat.screen() != null || ClientCompat.isHudHidden()) {
            return;
        }
        if (!ClientRoadState.hasDesign() || !ClientRoadState.isHoldingTool()) {
            return;
        }

        // Nothing to list when the plan places no blocks.
        if (ClientRoadState.plan().blocks().isEmpty()) {
            return;
        }

        final Font font = mc.font;

        final List<ClientRoadState.Material> materials = ClientRoadState.materials();
        // With 8 materials, only 5 rows are built.
        final int rows = Math.min(materials.size(), MAX_ROWS);

        final List<Component> lines = new ArrayList<>(rows);
        final List<Item> icons = new ArrayList<>(rows);
        for (int i = 0; i < rows; i++) {
            final ClientRoadState.Material m = materials.get(i);

            final Item item = m.block().asItem();
            // A block with no item counts as zero carried, and its row gets no icon.
            final int have = item != Items.AIR ? player.getInventory().countItem(item) : 0;

            final MutableComponent line = Component.empty()
                .append(m.block().getName())
                .append(" ")
                .append(Component.literal(have + "/" + m.needed())
                    .withStyle(have >= m.needed() ? ChatFormatting.GREEN : ChatFormatting.GRAY));

            final Component note = note(m.block());
            if (note != null) {
                line.append(" ").append(note);
            }

            lines.add(line);
            icons.add(item);
        }

        Component footer = null;
        // With 8 materials the footer reports 3 more. An empty list shows the completion line
        // instead.
        if (materials.size() > rows) {
            footer = Component.translatable("hud.telretra.more", materials.size() - rows).withStyle(ChatFormatting.GRAY);
        } else if (materials.isEmpty()) {
            footer = Component.translatable("hud.telretra.complete").withStyle(ChatFormatting.GREEN);
        }

        // The box is sized in unscaled pixels, then drawn at SCALE.
        final Component header = Component.translatable("hud.telretra.materials");
        int width = font.width(header);
        for (final Component line : lines) {
            // 18 pixels are reserved for the icon column, the same offset the row text is drawn
            // at.
            width = Math.max(width, 18 + font.width(line));
        }
        if (footer != null) {
            width = Math.max(width, font.width(footer));
        }
        width += PAD * 2;

        // Five rows plus a footer give 3 + 10 + 85 + 10 + 3 = 111.
        final int height = PAD + LINE + rows * ROW + (footer != null ? LINE : 0) + PAD;

        g.pushPose();
        // Anchor the scaled box's bottom-left corner at the margin from the screen edges.
        g.translate(MARGIN, g.height() - MARGIN - height * SCALE);
        g.scale(SCALE);
        g.fill(0, 0, width, height, BACKGROUND);

        int y = PAD;
        g.text(font, header, PAD, y, 0xFFFFFF);
        y += LINE;
        for (int i = 0; i < rows; i++) {
            if (icons.get(i) != Items.AIR) {
                g.item(new ItemStack(icons.get(i)), PAD, y);
            }
            // Text is drawn 4 pixels down, beside the 16-pixel icon.
            g.text(font, lines.get(i), PAD + 18, y + 4, 0xFFFFFF);
            y += ROW;
        }
        if (footer != null) {
            g.text(font, footer, PAD, y + 1, 0xFFFFFF);
        }
        // Restores the pose so the translation and scale do not carry over to other HUD drawing.
        g.popPose();
    }

    /** An extra hint shown beside dirt path and grass block; null for every other block. */
    private static Component note(final Block block) {
        // Only these two blocks get a note; the check is by identity against the Blocks constants.
        if (block == Blocks.DIRT_PATH) {
            return Component.translatable("hud.telretra.note.dirt_path")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        }
        if (block == Blocks.GRASS_BLOCK) {
            return Component.translatable("hud.telretra.note.grass_block")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        }
        return null;
    }
}
