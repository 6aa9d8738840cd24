/*
 * Shows a scrollable table of the blocks the current road plan needs, read from ClientRoadState on
 * every frame, beside how many of each the local player carries. init sizes the panel and visible
 * row count from the screen and adds the Done button. drawBackground clamps the scroll, draws the
 * visible rows and stores the note of the row under the cursor in hovered. drawForeground then
 * shows that note as a tooltip. The scroll wheel moves the list one row per event, and closing
 * goes back to the screen given at construction.
 */
package com.telretra.client.gui;

import com.telretra.client.ClientCompat;
import com.telretra.client.ClientRoadState;
import com.telretra.road.PlannedBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Lists the blocks the current plan needs, with how many of each the player carries.
 * Hovering some rows shows a note about that block.
 */
public class MaterialsScreen extends CompatScreen {
	private static final int ROW = 20;
	private static final int PANEL_W = 300;

	private static final int GREEN = 0x55FF55;
	private static final int YELLOW = 0xFFFF55;
	private static final int GREY = 0xAAAAAA;

	private final Screen parent;

	private int left;
	private int top;
	private int rows;
	private int scroll;
	private Component hovered;

	public MaterialsScreen(Screen parent) {
		super(Component.translatable("screen.telretra.materials"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		this.left = (width - PANEL_W) / 2;
		this.top = 34;
		// At least three rows always fit; with a screen height of 240 this gives (240 - 34 - 66) /
		// 20 = 7 rows.
		this.rows = Math.max(3, (height - top - 66) / ROW);

		addRenderableWidget(Button.builder(
				Component.translatable("gui.telretra.done"), b -> onClose())
				.bounds(left + PANEL_W - 100, height - 28, 100, 20).build());
	}

	@Override
	protected void drawBackground(Gfx g, int mouseX, int mouseY, float partialTick) {
		List<ClientRoadState.Material> materials = ClientRoadState.materials();
		// Clamping happens here rather than in onScroll because the material list can change
		// between frames; with 10 materials and 7 rows, scroll stays within 0..3.
		this.scroll = Mth.clamp(scroll, 0, Math.max(0, materials.size() - rows));

		g.fill(left - 8, 4, left + PANEL_W + 8, height - 4, 0xD0000000);
		g.centeredText(font, title, width / 2, 10, 0xFFFFFF);

		g.text(font, Component.translatable("gui.telretra.materials.block"),
				left + 22, top - 12, GREY);
		drawRight(g, Component.translatable("gui.telretra.materials.need"), left + 220, top - 12, GREY);
		drawRight(g, Component.translatable("gui.telretra.materials.have"), left + PANEL_W, top - 12, GREY);

		// Cleared each frame so a tooltip appears only while the cursor is over a row that has a
		// note.
		this.hovered = null;

		if (materials.isEmpty()) {
			g.centeredText(font, Component.translatable("gui.telretra.materials.empty"),
					width / 2, top + 20, GREEN);
		}

		int totalBlocks = 0;
		for (ClientRoadState.Material m : materials) totalBlocks += m.needed();

		for (int i = 0; i < rows && scroll + i < materials.size(); i++) {
			ClientRoadState.Material m = materials.get(scroll + i);
			int y = top + i * ROW;

			Item item = m.block().asItem();
			// Counts as 0 when there is no player or the block has no item form, so such rows show
			// yellow unless nothing is needed.
			int have = minecraft != null && minecraft.player != null && item != Items.AIR
					? minecraft.player.getInventory().countItem(item) : 0;

			if (item != Items.AIR) g.item(new ItemStack(item), left, y);
			g.text(font, m.block().getName(), left + 22, y + 4, 0xFFFFFF);

			drawRight(g, Component.literal(stacks(m.needed())), left + 220, y + 4, 0xFFFFFF);
			drawRight(g, Component.literal(String.valueOf(have)), left + PANEL_W, y + 4,
					have >= m.needed() ? GREEN : YELLOW);

			// The hit box spans the full panel width and one row's height, and rows do not
			// overlap, so at most one row matches.
			if (mouseX >= left && mouseX < left + PANEL_W && mouseY >= y && mouseY < y + ROW)
				this.hovered = note(m.block());
		}

		if (materials.size() > rows) {
			// The shown range is 1-based; with scroll 3, 7 rows and 10 materials it reads 4 to 10
			// of 10.
			g.centeredText(font, Component.translatable("gui.telretra.materials.scroll",
							scroll + 1, Math.min(materials.size(), scroll + rows), materials.size()),
					width / 2, top + rows * ROW + 2, GREY);
		}

		int footer = height - 50;
		g.text(font, Component.translatable("gui.telretra.materials.total", totalBlocks), left, footer, 0xFFFFFF);

		int toClear = ClientRoadState.remaining(PlannedBlock.Kind.CLEAR);
		if (toClear > 0) {
			g.text(font, Component.translatable("gui.telretra.materials.clear", toClear),
					left, footer + 11, GREY);
		}
	}

	@Override
	protected void drawForeground(Gfx g, int mouseX, int mouseY, float partialTick) {
		if (hovered != null) g.tooltip(font, hovered, mouseX, mouseY);
	}

	/** A count together with its breakdown into stacks of 64. */
	private static String stacks(int count) {
		// For 130 this returns "130 (2×64 + 2)", and for 128 it returns "128 (2×64)" with no
		// remainder part.
		if (count < 64) return String.valueOf(count);
		int full = count / 64;
		int rest = count % 64;
		return count + " (" + full + "\u00D764" + (rest > 0 ? " + " + rest : "") + ")";
	}

	private static Component note(Block block) {
		if (block == Blocks.DIRT_PATH) {
			return Component.translatable("gui.telretra.materials.note.dirt_path")
					.withStyle(ChatFormatting.GRAY);
		}
		if (block == Blocks.GRASS_BLOCK) {
			return Component.translatable("gui.telretra.materials.note.grass_block")
					.withStyle(ChatFormatting.GRAY);
		}
		// Other blocks get null, which leaves hovered empty and draws no tooltip.
		return null;
	}

	private void drawRight(Gfx g, Component text, int right, int y, int color) {
		g.text(font, text, right - font.width(text), y, color);
	}

	@Override
	protected boolean onScroll(double mouseX, double mouseY, double delta) {
		// Only the sign of delta is used, so each scroll event moves exactly one row whatever its
		// size. Wheel-up scrolls toward the top, and the next draw clamps the result.
		this.scroll -= (int) Math.signum(delta);
		return true;
	}

	@Override
	public void onClose() {
		ClientCompat.setScreen(parent);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
