/*
 * Edits the custom road palette held in ClientRoadState.settings(): each entry gets a block-picker
 * button, a 0–100 percentage slider and a remove button, followed by an edge-block picker, a
 * pattern cycle button and footer buttons. Every edit writes straight into the shared settings
 * object and calls ClientRoadState.markDirty(). Edits that change the entry list or the pattern
 * call rebuildWidgets(), so init() runs again and lays everything out from the current list. The
 * sliders list is refilled by init() in entry order and read by syncSliders(). Block choices go
 * through a BlockPickerScreen, which is given this screen.
 */
package com.telretra.client.gui;

import com.telretra.client.ClientCompat;
import com.telretra.client.ClientRoadState;
import com.telretra.road.PalettePattern;
import com.telretra.road.RoadSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/** Full customization of the Custom Palette: blocks, percentages, pattern, and the edge block. */
public class CustomPaletteScreen extends CompatScreen {
    /**
     * Width of one entry row: pick button 118, gap 4, slider 52, gap 2, remove button 20, which
     * adds up to 196.
     */
    private static final int COL_W = 196;
    private static final int ROW = 24;
    /**
     * Entries fill columns top to bottom: entry 7 lands in column 7 / 5 = 1, row 7 % 5 = 2.
     */
    private static final int ROWS_PER_COLUMN = 5;
    /**
     * Color of the invalid-entry note; it has no alpha byte, so Gfx.text draws it fully opaque.
     */
    private static final int INVALID = 0xFF5555;

    private final Screen parent;
    /**
     * Sliders in the same order as settings().customBlocks, so slider i shows entry i.
     */
    private final List<IntSlider> sliders = new ArrayList<>();

    private int left;
    private int top;
    /**
     * Y of the edge-block row; set in init() and reused by drawBackground() for its label, the
     * notes and the panel's height.
     */
    private int edgeY;

    public CustomPaletteScreen(Screen parent) {
        super(Component.translatable("screen.telretra.palette"));
        this.parent = parent;
    }

    private static RoadSettings settings() {
        return ClientRoadState.settings();
    }

    @Override
    protected void init() {
        // init() runs again on every rebuild, so sliders from the previous layout must be dropped
        // before syncSliders() next walks the list.
        sliders.clear();
        List<RoadSettings.CustomBlock> entries = settings().customBlocks;
        PalettePattern pattern = settings().pattern;

        // Centers the two columns and their 8-pixel gap: a width of 480 gives (480 - 392 - 8) / 2
        // = 40.
        left = (this.width - COL_W * 2 - 8) / 2;
        top = 30;
        for (int i = 0; i < entries.size(); i++) {
            RoadSettings.CustomBlock entry = entries.get(i);
            int x = left + (i / ROWS_PER_COLUMN) * (COL_W + 8);
            int y = top + (i % ROWS_PER_COLUMN) * ROW;
            // Captured by the slider and remove callbacks; it stays correct only because any
            // change to the list rebuilds the widgets.
            int index = i;

            // Slots the pattern leaves unused are disabled, and say why on hover.
            boolean used = i < pattern.maxBlocks();
            // The label supplier resolves entry.id at call time, not once at build time. A pick is
            // stored back into the entry as an id.
            BlockButton pickButton = addRenderableWidget(new BlockButton(x, y, 118, 20,
                    () -> RoadSettings.resolveBlock(entry.id),
                    button -> openPicker(RoadSettings.resolveBlock(entry.id),
                            picked -> entry.id = RoadSettings.idOf(picked))));
            pickButton.active = used;
            pickButton.setTooltip(Tooltip.create(Component.translatable(
                    used ? "gui.telretra.change_block" : "gui.telretra.unused_block")));

            // The label shows "-" instead of a percentage while the pattern ignores percentages.
            IntSlider slider = addRenderableWidget(new IntSlider(x + 122, y, 52, 20, 0, 100, entry.percent,
                    value -> pattern.usesPercentages()
                            ? Component.literal(value + "%")
                            : Component.literal("-"),
                    value -> {
                        // syncSliders() then copies every entry's stored percent back into its
                        // slider, so any value that setCustomPercent changes is shown, including
                        // other entries' values.
                        settings().setCustomPercent(index, value);
                        syncSliders();
                        ClientRoadState.markDirty();
                    }));
            // Usable only when percentages matter and there are at least two entries to share
            // them.
            slider.active = pattern.usesPercentages() && entries.size() > 1;
            if (!pattern.usesPercentages()) {
                slider.setTooltip(Tooltip.create(Component.translatable("gui.telretra.percent_unused")));
            }
            sliders.add(slider);

            Button remove = addRenderableWidget(Button.builder(Component.literal("x"), button -> {
                        settings().removeCustomBlock(index);
                        ClientRoadState.markDirty();
                        // The list shifts after a removal, so the widgets and their captured
                        // indices are rebuilt.
                        rebuildWidgets();
                    })
                    .bounds(x + 176, y, 20, 20)
                    .tooltip(Tooltip.create(Component.translatable("gui.telretra.remove")))
                    .build());
            // Disabled for the last entry, so this button never empties the palette.
            remove.active = entries.size() > 1;
        }

        // Fixed below five rows whatever the entry count: 30 + 5 * 24 + 8 = 158.
        edgeY = top + ROWS_PER_COLUMN * ROW + 8;
        addRenderableWidget(new BlockButton(left + 80, edgeY, 140, 20,
                () -> RoadSettings.resolveBlock(settings().customEdge),
                button -> openPicker(RoadSettings.resolveBlock(settings().customEdge),
                        picked -> settings().customEdge = RoadSettings.idOf(picked))))
                .setTooltip(Tooltip.create(Component.translatable("gui.telretra.change_block")));

        // A pattern change rebuilds the widgets because the pattern decides which slots are
        // active, whether sliders work and whether there is room to add.
        addRenderableWidget(Widgets.cycle(PalettePattern::displayName, List.of(PalettePattern.values()), pattern)
                .withTooltip(p -> Tooltip.create(p.tooltip()))
                .create(left + COL_W + 36, edgeY, 168, 20,
                        Component.translatable("gui.telretra.pattern"), (button, value) -> {
                            settings().pattern = value;
                            ClientRoadState.markDirty();
                            rebuildWidgets();
                        }));

        // Footer buttons.
        int by = edgeY + 30;
        // Room means fewer entries than the smaller of the global cap and the pattern's
        // maxBlocks(). When full, the tooltip names the global cap if that was reached, and the
        // pattern otherwise.
        boolean room = entries.size() < Math.min(RoadSettings.MAX_CUSTOM_BLOCKS, pattern.maxBlocks());
        Tooltip full = room ? null
                : Tooltip.create(Component.translatable(
                        entries.size() >= RoadSettings.MAX_CUSTOM_BLOCKS
                                ? "gui.telretra.palette_full"
                                : "gui.telretra.pattern_full"));

        // Opens the picker with no current block; the chosen block is appended as a new entry.
        Button add = addRenderableWidget(Button.builder(Component.translatable("gui.telretra.add_slot"),
                        button -> openPicker(null, picked -> settings().addCustomBlock(RoadSettings.idOf(picked))))
                .bounds(left, by, 120, 20)
                .build());
        add.active = room;
        add.setTooltip(full);

        Button hotbar = addRenderableWidget(Button.builder(Component.translatable("gui.telretra.add_hotbar"),
                        button -> addHotbarBlocks())
                .bounds(left + 124, by, 140, 20)
                .build());
        hotbar.active = room;
        hotbar.setTooltip(full);

        // Right-aligned: the right edge of the two columns, minus the button's width of 120.
        addRenderableWidget(Button.builder(Component.translatable("gui.telretra.done"), button -> onClose())
                .bounds(left + COL_W * 2 + 8 - 120, by, 120, 20)
                .build());
    }

    /**
     * Does nothing without a client instance. Wraps apply so that every pick also marks the state
     * dirty.
     */
    private void openPicker(@Nullable Block current, Consumer<Block> apply) {
        if (minecraft == null) {
            return;
        }
        ClientCompat.setScreen(new BlockPickerScreen(this, current, picked -> {
            apply.accept(picked);
            ClientRoadState.markDirty();
        }));
    }

    /** Adds every usable block in the hotbar that isn't already in the palette, up to the cap. */
    private void addHotbarBlocks() {
        // Reads the local player's inventory, so it needs both a client and a player.
        if (minecraft == null || minecraft.player == null) {
            return;
        }
        List<RoadSettings.CustomBlock> entries = settings().customBlocks;
        int limit = Math.min(RoadSettings.MAX_CUSTOM_BLOCKS, settings().pattern.maxBlocks());
        // Scans hotbar slots 0–8 and stops as soon as the limit is reached. Items that are not
        // blocks, unusable blocks and blocks already in the palette are skipped.
        for (int slot = 0; slot < 9 && entries.size() < limit; slot++) {
            ItemStack stack = minecraft.player.getInventory().getItem(slot);
            if (stack.getItem() instanceof BlockItem blockItem) {
                Block block = blockItem.getBlock();
                if (RoadSettings.isUsable(block)
                        && entries.stream().noneMatch(e -> RoadSettings.resolveBlock(e.id) == block)) {
                    settings().addCustomBlock(RoadSettings.idOf(block));
                }
            }
        }
        // Marks the state dirty and rebuilds even if no block was added.
        ClientRoadState.markDirty();
        rebuildWidgets();
    }

    /** Keeps every slider's label/value in sync after redistribution. */
    private void syncSliders() {
        List<RoadSettings.CustomBlock> entries = settings().customBlocks;
        // Bounded by both sizes, in case the two lists differ in length.
        for (int i = 0; i < sliders.size() && i < entries.size(); i++) {
            sliders.get(i).setIntValue(entries.get(i).percent);
        }
    }

    @Override
    protected void drawBackground(Gfx g, int mouseX, int mouseY, float delta) {
        int right = left + COL_W * 2 + 8;
        // The panel runs from just above the title down past the footer row (edgeY + 30) and the
        // notes (edgeY + 54 onward).
        g.fill(left - 6, top - 22, right + 6, edgeY + 78, 0xC0000000);
        g.centeredText(font, title, this.width / 2, top - 16, 0xFFFFFF);

        List<RoadSettings.CustomBlock> entries = settings().customBlocks;
        PalettePattern pattern = settings().pattern;

        int total = 0;
        boolean anyInvalid = false;
        // Sums every percentage for the total label, and flags entries whose id resolves to no
        // block.
        for (RoadSettings.CustomBlock entry : entries) {
            total += entry.percent;
            anyInvalid |= RoadSettings.resolveBlock(entry.id) == null;
        }

        // The total is shown only when the pattern uses percentages.
        if (pattern.usesPercentages()) {
            Component sum = Component.translatable("gui.telretra.percent_total", total);
            g.text(font, sum, right - font.width(sum), top - 16, 0x55FF55);
        }

        g.text(font, Component.translatable("gui.telretra.edge_block"), left, edgeY + 6, 0xFFFFFF);

        int noteY = edgeY + 54;
        // The second note moves down one 11-pixel line when the invalid note is shown.
        if (anyInvalid) {
            g.text(font, Component.translatable("gui.telretra.invalid_skipped"), left, noteY, INVALID);
            noteY += 11;
        }
        // The checkerboard warning appears unless there are exactly two entries: fewer gets one
        // message, more gets another.
        if (pattern == PalettePattern.CHECKERBOARD && entries.size() != 2) {
            g.text(font, Component.translatable(entries.size() < 2
                    ? "gui.telretra.checker_needs_two"
                    : "gui.telretra.checker_extra"), left, noteY, 0xFFFF55);
        }
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one.
        ClientCompat.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
