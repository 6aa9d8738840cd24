/*
 * Shows a searchable, scrollable grid of block icons and hands the clicked block to a callback
 * before returning to the parent screen. The candidate list is built once per screen instance.
 * Then refilter narrows it into the shown list by the solid-only toggle and the search text. The
 * layout values computed in init (grid origin, columns and rows) are shared by drawing, click
 * hit-testing and the scrollbar, and scrollRow is the index of the first visible row.
 */
package com.telretra.client.gui;

import com.telretra.client.ClientCompat;
import com.telretra.compat.Compat;
import com.telretra.road.RoadSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Searchable grid of every block that {@code RoadSettings.isUsable} accepts
 * and that has an item form.
 */
public class BlockPickerScreen extends CompatScreen {
    private static final int CELL = 18;
    private static final int SCROLLBAR_W = 6;
    /**
     * This is static, so the solid-only choice carries over to later pickers; it starts on.
     */
    private static boolean solidOnly = true;

    private final Screen parent;
    private final Consumer<Block> onPick;
    private final @Nullable Block current;

    private final List<Entry> all = new ArrayList<>();
    /**
     * The filtered view of all, which the grid draws and clicks index into; refilter replaces it
     * with a new list.
     */
    private List<Entry> shown = List.of();

    private EditBox search;
    private int gridX;
    private int gridY;
    private int cols;
    private int rows;
    private int scrollRow;
    private boolean draggingScrollbar;
    private @Nullable Entry hovered;

    public BlockPickerScreen(Screen parent, @Nullable Block current, Consumer<Block> onPick) {
        super(Component.translatable("screen.telretra.picker"));
        this.parent = parent;
        this.current = current;
        this.onPick = onPick;
    }

    @Override
    protected void init() {
        // init runs again on resize, so blocks are only collected the first time.
        if (all.isEmpty()) {
            collectBlocks();
        }
        // Columns fit the width minus margins and scrollbar, bounded to 6..20. For a
        // 400-pixel-wide screen, (400-40-6)/18 gives 19 columns, a 342-pixel grid and gridX =
        // (400-342-6-4)/2 = 24, which centres grid plus track.
        cols = Mth.clamp((width - 40 - SCROLLBAR_W) / CELL, 6, 20);
        int gridW = cols * CELL;
        gridX = (width - gridW - SCROLLBAR_W - 4) / 2;
        int top = 22;

        // The typed query is carried over from the previous box when init re-runs, so a resize
        // keeps the search.
        String typed = search != null ? search.getValue() : "";
        search = new EditBox(font, gridX, top, gridW - 96, 18, Component.translatable("gui.telretra.search"));
        search.setHint(Component.translatable("gui.telretra.search").withStyle(ChatFormatting.DARK_GRAY));
        search.setValue(typed);
        // The responder is set after setValue, so restoring the old text does not reset the
        // scroll; later edits jump back to the top row.
        search.setResponder(s -> {
            scrollRow = 0;
            refilter();
        });
        addRenderableWidget(search);

        addRenderableWidget(CycleButton.onOffBuilder(solidOnly)
                .create(gridX + gridW - 92, top - 1, 102, 20,
                        Component.translatable("gui.telretra.solid_only"),
                        (button, value) -> {
                            solidOnly = value;
                            refilter();
                        }));

        gridY = top + 24;
        // There are at least two rows. With gridY 46 and a 240-pixel-high screen, (240-46-32)/18
        // gives 9 rows, leaving room below for the result count and Cancel.
        rows = Math.max(2, (height - gridY - 32) / CELL);
        int buttonsY = gridY + rows * CELL + 8;
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(gridX + gridW + SCROLLBAR_W + 4 - 100, buttonsY, 100, 20).build());

        setInitialFocus(search);
        // Runs last, because maxScroll needs cols and rows.
        refilter();
    }

    private void collectBlocks() {
        for (Block block : Compat.allBlocks()) {
            // Blocks without an item are skipped, since each cell draws an item icon.
            if (!RoadSettings.isUsable(block) || block.asItem() == Items.AIR) {
                continue;
            }
            String id = Compat.blockId(block);
            if (id == null) {
                continue;
            }
            // The name is lowercased once here so refilter can compare it directly with the
            // lowercased query.
            all.add(new Entry(block, new ItemStack(block), block.getName().getString().toLowerCase(Locale.ROOT),
                    id, isSolid(block)));
        }
    }

    /**
     * Whether the block's default state can be walked on like a full block.
     */
    private static boolean isSolid(Block block) {
        try {
            BlockState state = block.defaultBlockState();
            if (state.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)) {
                return true;
            }
            // Otherwise accept a single collision box that covers the whole
            // footprint and at least 14/16 of the height.
            List<AABB> boxes = state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).toAabbs();
            if (boxes.size() != 1) {
                return false;
            }
            AABB box = boxes.get(0);
            return box.minX <= 0.0 && box.minZ <= 0.0 && box.minY <= 0.0
                    && box.maxX >= 1.0 && box.maxZ >= 1.0 && box.maxY >= 0.875;
        } catch (RuntimeException e) {
            // A shape that fails to compute counts as not solid.
            return false;
        }
    }

    private void refilter() {
        // Matching is a case-insensitive substring test on the display name or the id. A blank
        // query keeps every entry that passes the solid filter.
        String query = search.getValue().trim().toLowerCase(Locale.ROOT);
        List<Entry> out = new ArrayList<>();
        for (Entry entry : all) {
            if (solidOnly && !entry.solid) {
                continue;
            }
            if (!query.isEmpty() && !entry.name.contains(query) && !entry.id.contains(query)) {
                continue;
            }
            out.add(entry);
        }
        shown = out;
        // Clamped because a shorter list may leave scrollRow past the new end.
        scrollRow = Mth.clamp(scrollRow, 0, maxScroll());
    }

    private int maxScroll() {
        // Ceiling division: 50 entries over 19 columns gives (50+18)/19 = 3 rows, which fit in 9
        // visible rows, so the result is 0. 500 entries give 27 rows and a maximum of 18.
        int totalRows = (shown.size() + cols - 1) / cols;
        return Math.max(0, totalRows - rows);
    }

    @Override
    protected void drawBackground(Gfx g, int mouseX, int mouseY, float partialTick) {
        int gridW = cols * CELL;
        int gridH = rows * CELL;
        int trackX = gridX + gridW + 4;
        g.fill(gridX - 6, 4, trackX + SCROLLBAR_W + 6, gridY + gridH + 34, 0xD0000000);
        g.centeredText(font, title, width / 2, 8, 0xFFFFFF);

        g.fill(gridX, gridY, gridX + gridW, gridY + gridH, 0xFF1E1E1E);
        // hovered is recomputed on each background pass, then read by drawForeground for the
        // tooltip.
        hovered = null;
        int first = scrollRow * cols;
        // Draws at most one screenful of cells from the first entry of the scrolled-to row,
        // stopping early at the end of the list.
        for (int k = 0; k < rows * cols && first + k < shown.size(); k++) {
            Entry entry = shown.get(first + k);
            int x = gridX + (k % cols) * CELL;
            int y = gridY + (k / cols) * CELL;
            if (entry.block == current) {
                g.fill(x, y, x + CELL, y + CELL, 0xFF2F6F2F);
            }
            if (mouseX >= x && mouseX < x + CELL && mouseY >= y && mouseY < y + CELL) {
                g.fill(x, y, x + CELL, y + CELL, 0x80FFFFFF);
                hovered = entry;
            }
            g.item(entry.icon, x + 1, y + 1);
        }
        if (shown.isEmpty()) {
            g.centeredText(font, Component.translatable("gui.telretra.no_results"), gridX + gridW / 2, gridY + 20, 0xAAAAAA);
        }

        int max = maxScroll();
        // The thumb's share of the track is visible rows over total rows, with a 12-pixel minimum.
        // With gridH 162, 9 rows and max 18, it is 162*9/27 = 54 high and travels 108 pixels,
        // reaching the bottom at scrollRow 18.
        int thumbH = max == 0 ? gridH : Math.max(12, gridH * rows / (rows + max));
        int thumbY = gridY + (max == 0 ? 0 : (gridH - thumbH) * scrollRow / max);
        g.fill(trackX, gridY, trackX + SCROLLBAR_W, gridY + gridH, 0xFF000000);
        g.fill(trackX, thumbY, trackX + SCROLLBAR_W, thumbY + thumbH, max == 0 ? 0xFF505050 : 0xFFA0A0A0);

        g.text(font, Component.translatable("gui.telretra.results", shown.size()), gridX, gridY + gridH + 14, 0xAAAAAA);
    }

    @Override
    protected void drawForeground(Gfx g, int mouseX, int mouseY, float partialTick) {
        if (hovered != null) {
            g.tooltip(font, List.of(hovered.block.getName(),
                    Component.literal(hovered.id).withStyle(ChatFormatting.DARK_GRAY)), mouseX, mouseY);
        }
    }

    @Override
    protected boolean onScroll(double mouseX, double mouseY, double delta) {
        // Only the sign of delta counts, so each wheel event moves one row; a positive delta
        // scrolls up.
        scrollRow = Mth.clamp(scrollRow - (int) Math.signum(delta), 0, maxScroll());
        return true;
    }

    @Override
    protected boolean onMouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        int gridW = cols * CELL;
        int gridH = rows * CELL;
        int trackX = gridX + gridW + 4;
        // A press on the track starts a drag and jumps the thumb to the pointer at once.
        if (mouseX >= trackX && mouseX < trackX + SCROLLBAR_W && mouseY >= gridY && mouseY < gridY + gridH) {
            draggingScrollbar = true;
            scrollTo(mouseY);
            return true;
        }
        if (mouseX >= gridX && mouseX < gridX + gridW && mouseY >= gridY && mouseY < gridY + gridH) {
            int x = (int) ((mouseX - gridX) / CELL);
            int y = (int) ((mouseY - gridY) / CELL);
            // Maps the cell under the pointer back into shown, offset by the scrolled rows. Empty
            // cells past the last entry fall through and return false.
            int index = (scrollRow + y) * cols + x;
            if (index < shown.size()) {
                pick(shown.get(index).block);
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onMouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (!draggingScrollbar) {
            return false;
        }
        scrollTo(mouseY);
        return true;
    }

    @Override
    protected void onMouseReleased(double mouseX, double mouseY, int button) {
        // Any button release ends a scrollbar drag.
        draggingScrollbar = false;
    }

    private void scrollTo(double mouseY) {
        int max = maxScroll();
        if (max == 0) {
            return;
        }
        // The pointer's place along the track picks the row in proportion, and the clamp covers
        // dragging past either end.
        double fraction = (mouseY - gridY) / (rows * CELL);
        scrollRow = Mth.clamp((int) Math.round(fraction * max), 0, max);
    }

    @Override
    protected boolean onKeyPressed(int keyCode, int scanCode, int modifiers) {
        // Key codes 40 and 88 pick the first match.
        if ((keyCode == 40 || keyCode == 88) && !shown.isEmpty()) {
            pick(shown.get(0).block);
            return true;
        }
        return false;
    }

    private void pick(Block block) {
        // The callback runs while this picker is still the current screen, before it closes.
        onPick.accept(block);
        onClose();
    }

    @Override
    public void onClose() {
        // Cancel and picks both come through here, so each way out returns to the screen that
        // opened the picker.
        ClientCompat.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private record Entry(Block block, ItemStack icon, String name, String id, boolean solid) {
    }
}
