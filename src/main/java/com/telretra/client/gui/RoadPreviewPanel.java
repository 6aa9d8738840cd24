package com.telretra.client.gui;

import com.telretra.client.ClientRoadState;
import com.telretra.road.RoadPlan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Top view of the plan, drawn with the blocks' own top textures and shaded by height, with the
 * control points and the player marked on it. An elevation profile is drawn beneath.
 *
 * The map can be panned and zoomed.
 */
public class RoadPreviewPanel {
	private static final int BACKGROUND = 0xC0101418;
	private static final int MAP_BACKGROUND = 0xFF2A323C;
	private static final int TERRAIN = 0xFF7A5A3A;
	private static final int ROAD_LINE = 0xFFFFD040;

	/** Translucent so the texture underneath stays visible. */
	private static final int CUT_WASH = 0x66FF3030;
	private static final int FILL_WASH = 0x663070FF;

	/** Largest pixels-per-block used when fitting the plan to the map. */
	private static final double FIT_MAX = 16.0;

	/** Largest pixels-per-block reachable by zooming. */
	private static final double ZOOM_MAX = 48.0;

	/** The plan drawn right now; a new plan means resampling every top. */
	private RoadPlan cachedPlan;

	/** The top texture and the tint to modulate it by, per column, parallel to {@code plan.columns()}. */
	private TextureAtlasSprite[] sprites = new TextureAtlasSprite[0];
	private int[] colors = new int[0];

	private int minX, maxX, minZ, maxZ;

	/** Top face cached per block state. */
	private final Map<BlockState, BlockTextures.TopFace> faces = new HashMap<>();

	/** 1 fits the road; above that the view is enlarged and can be panned. */
	private double zoom = 1.0;

	/** World position at the centre of the map. */
	private double viewX = Double.NaN;
	private double viewZ = Double.NaN;

	/** The points the view was last fitted to; when they change the view is reset. */
	private List<BlockPos> viewPoints = List.of();

	private boolean dragging;

	private int mapX, mapY, mapW, mapH;

	public void render(Gfx g, Font font, int x, int y, int w, int h) {
		g.fill(x, y, x + w, y + h, BACKGROUND);

		RoadPlan plan = ClientRoadState.plan();

		int profileH = Math.max(36, h / 4);
		this.mapX = x + 4;
		this.mapY = y + 14;
		this.mapW = w - 8;
		this.mapH = h - profileH - 34;

		// An empty plan shows its error, if any, and five help lines instead of the map; the
		// cached plan is left as it was.
		if (plan.columns().isEmpty()) {
			int ty = y + 10;
			if (plan.error() != null) {
				g.text(font, plan.error(), x + 8, ty, 0xFF5555);
				ty += 14;
			}
			for (int i = 1; i <= 5; i++) {
				g.text(font, Component.translatable("gui.telretra.help." + i), x + 8, ty, 0xAAAAAA);
				ty += 12;
			}
			return;
		}

		// Compared by identity: only a new plan object triggers resampling.
		if (plan != cachedPlan) rebuild(plan);

		g.text(font, Component.translatable("gui.telretra.top_view"), x + 4, y + 3, 0xFFFFFF);
		g.fill(mapX, mapY, mapX + mapW, mapY + mapH, MAP_BACKGROUND);
		renderMap(g, plan);
		g.text(font, Component.translatable("gui.telretra.map_hint"),
				mapX + 3, mapY + mapH - 10, 0xB0B0B0);

		int profX = x + 4;
		int profY = mapY + mapH + 14;
		int profW = w - 8;

		Component profileLabel = ClientRoadState.settings().shape.isYard()
				? Component.translatable("gui.telretra.profile_yard")
				: Component.translatable("gui.telretra.profile", (int) Math.round(plan.length()));
		g.text(font, profileLabel, x + 4, mapY + mapH + 3, 0xFFFFFF);
		g.fill(profX, profY, profX + profW, profY + profileH, MAP_BACKGROUND);
		renderProfile(g, plan, profX, profY, profW, profileH);

		int legendY = profY + profileH + 4;
		g.fill(x + 4, legendY, x + 10, legendY + 6, 0xFFFF4040);
		g.text(font, Component.translatable("gui.telretra.legend_cut"), x + 13, legendY - 1, 0xCCCCCC);
		int fillX = x + 13 + font.width(Component.translatable("gui.telretra.legend_cut")) + 10;
		g.fill(fillX, legendY, fillX + 6, legendY + 6, 0xFF4080FF);
		g.text(font, Component.translatable("gui.telretra.legend_fill"), fillX + 9, legendY - 1, 0xCCCCCC);
	}

	/** Pixels per block when the plan exactly fits the map; every other scale is this times the zoom. */
	private double fitScale() {
		int spanX = maxX - minX + 1;
		int spanZ = maxZ - minZ + 1;
		// Pixels per block, never below 0.05, even when the map is narrower than its 8 px margin.
		// A 100-block span on a 408 px wide map gives 4.
		return Math.max(0.05, Math.min(FIT_MAX, Math.min((double) (mapW - 8) / spanX, (double) (mapH - 8) / spanZ)));
	}

	private double scale() {
		return fitScale() * zoom;
	}

	private void renderMap(Gfx g, RoadPlan plan) {
		double scale = scale();
		double centreX = mapX + mapW / 2.0;
		double centreZ = mapY + mapH / 2.0;

		List<RoadPlan.Column> columns = plan.columns();

		// Flush what has been drawn so far before switching to the scissored, scaled map.
		g.flush();
		g.enableScissor(mapX, mapY, mapX + mapW, mapY + mapH);
		g.pushPose();
		// From here one unit is one block, with minX, minZ at the origin and the view centre on
		// the map centre.
		g.translate(centreX - (viewX - minX) * scale, centreZ - (viewZ - minZ) * scale);
		g.scale((float) scale);

		g.columnTextures(columns, sprites, colors, minX, minZ);

		// Wash over the columns that get cleared or filled.
		g.batch(() -> {
			for (RoadPlan.Column c : columns) {
				// A column both cleared and filled gets the cut wash.
				if (!c.cleared() && !c.filled()) continue;
				int lx = c.x() - minX;
				int lz = c.z() - minZ;
				g.fill(lx, lz, lx + 1, lz + 1, c.cleared() ? CUT_WASH : FILL_WASH);
			}
		});

		g.popPose();

		List<BlockPos> points = ClientRoadState.points();
		for (int i = 0; i < points.size(); i++) {
			BlockPos p = points.get(i);
			// Half a block centres the marker on its block; the player's position is already
			// continuous.
			int sx = (int) (centreX + (p.getX() + 0.5 - viewX) * scale);
			int sz = (int) (centreZ + (p.getZ() + 0.5 - viewZ) * scale);

			// The first point is green. The last is red only once an end is set; otherwise it is
			// yellow like the rest.
			int color = i == 0 ? 0xFF33FF33
					: i == points.size() - 1 && ClientRoadState.hasEnd() ? 0xFFFF3333 : 0xFFFFDD33;
			// A dark halo under every marker.
			g.fill(sx - 2, sz - 2, sx + 2, sz + 2, 0xFF000000);
			g.fill(sx - 1, sz - 1, sx + 1, sz + 1, color);
		}

		// Drawn after popPose in screen pixels, so markers and the player keep their size at any
		// zoom. The scissor still clips them to the map.
		LocalPlayer player = Minecraft.getInstance().player;
		if (player != null) {
			int px = (int) (centreX + (player.getX() - viewX) * scale);
			int pz = (int) (centreZ + (player.getZ() - viewZ) * scale);
			g.fill(px - 1, pz - 1, px + 2, pz + 2, 0xFFFFFFFF);
		}
		g.disableScissor();
	}

	private void rebuild(RoadPlan plan) {
		this.cachedPlan = plan;
		List<RoadPlan.Column> columns = plan.columns();

		// Columns are never empty here because render returns before rebuilding an empty plan, so
		// these extremes are always replaced.
		this.minZ = Integer.MAX_VALUE;
		this.minX = Integer.MAX_VALUE;
		this.maxZ = Integer.MIN_VALUE;
		this.maxX = Integer.MIN_VALUE;
		int minTop = Integer.MAX_VALUE;
		int maxTop = Integer.MIN_VALUE;
		for (RoadPlan.Column c : columns) {
			minX = Math.min(minX, c.x());
			maxX = Math.max(maxX, c.x());
			minZ = Math.min(minZ, c.z());
			maxZ = Math.max(maxZ, c.z());
			minTop = Math.min(minTop, c.topY());
			maxTop = Math.max(maxTop, c.topY());
		}

		List<BlockPos> points = ClientRoadState.points();
		// The view survives rebuilds with the same points, so zoom and pan outlast a settings
		// change. New points, or the first build, refit it.
		if (Double.isNaN(viewX) || !points.equals(viewPoints)) {
			viewPoints = List.copyOf(points);
			resetView();
		}

		Minecraft mc = Minecraft.getInstance();
		Level level = mc.level;

		this.sprites = new TextureAtlasSprite[columns.size()];
		this.colors = new int[columns.size()];

		for (int i = 0; i < columns.size(); i++) {
			RoadPlan.Column c = columns.get(i);
			BlockTextures.TopFace face = faces.computeIfAbsent(c.top(), BlockTextures::topFace);
			sprites[i] = face.sprite();

			int rgb = 0xFFFFFF;
			// A tint of -1 leaves the multiplier white, so the texture keeps its own colour.
			if (face.tintIndex() >= 0 && level != null) {
				int tint = BlockTextures.tint(c.top(), level, new BlockPos(c.x(), c.topY(), c.z()), face.tintIndex());
				if (tint != -1) rgb = tint;
			}

			// Darken lower tops so height reads as relief; a flat plan is shaded evenly.
			double shade = 0.72 + 0.28 * (c.topY() - minTop) / Math.max(1.0, maxTop - minTop);
			// With tops from 60 to 70, a column at 65 keeps 0.72 + 0.28 × 0.5 = 0.86 of its
			// colour.
			colors[i] = 0xFF000000 | scale(rgb, shade);
		}
	}

	private void resetView() {
		this.zoom = 1.0;
		// The +1 centres on the middle of the blocks: x from 0 to 9 gives 5.0.
		this.viewX = (minX + maxX + 1) / 2.0;
		this.viewZ = (minZ + maxZ + 1) / 2.0;
	}

	private boolean isOverMap(double mouseX, double mouseY) {
		return cachedPlan != null && !cachedPlan.columns().isEmpty()
				&& mouseX >= mapX && mouseX < mapX + mapW && mouseY >= mapY && mouseY < mapY + mapH;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
		if (!isOverMap(mouseX, mouseY)) return false;

		double centreX = mapX + mapW / 2.0;
		double centreZ = mapY + mapH / 2.0;
		double before = scale();
		double worldX = viewX + (mouseX - centreX) / before;
		double worldZ = viewZ + (mouseY - centreZ) / before;

		// ZOOM_MAX is in pixels per block, so the zoom limit depends on the fit, and it is never
		// below 1. At 4 px per block the zoom stops at 12.
		double maxZoom = Math.max(1.0, ZOOM_MAX / fitScale());
		// One step out (0.8) undoes one step in (1.25).
		zoom = Mth.clamp(zoom * (delta > 0 ? 1.25 : 0.8), 1.0, maxZoom);

		// Keep the point under the cursor still; back at the fitted scale the view centres again.
		if (zoom == 1.0) {
			resetView();
		} else {
			double after = scale();
			viewX = worldX - (mouseX - centreX) / after;
			viewZ = worldZ - (mouseY - centreZ) / after;
		}
		return true;
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!isOverMap(mouseX, mouseY)) return false;
		// Right click refits the view and left click starts a drag; other buttons are not handled.
		if (button == 1) {
			resetView();
			return true;
		}
		if (button != 0) return false;
		this.dragging = true;
		return true;
	}

	public boolean mouseDragged(double dragX, double dragY) {
		if (!dragging) return false;
		double scale = scale();
		// Dividing by the scale turns the pixel drag into blocks. The view moves against the drag
		// so the map follows the cursor.
		viewX -= dragX / scale;
		viewZ -= dragY / scale;
		return true;
	}

	public void mouseReleased() {
		this.dragging = false;
	}

	private void renderProfile(Gfx g, RoadPlan plan, int px, int py, int pw, int ph) {
		double[] ground = plan.ground();
		double[] height = plan.height();
		int n = ground.length;
		if (n < 2) return;

		double lo = Double.MAX_VALUE;
		double hi = -Double.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			lo = Math.min(lo, Math.min(ground[i], height[i]));
			hi = Math.max(hi, Math.max(ground[i], height[i]));
		}
		// Keeps at least 6 blocks of vertical range, so a near-flat road is not stretched to full
		// height and the range is never zero.
		if (hi - lo < 6) {
			double mid = (hi + lo) / 2.0;
			lo = mid - 3;
			hi = mid + 3;
		}

		final double low = lo;
		final double range = hi - lo;
		final double bottom = py + ph - 2;
		final double usable = ph - 4;

		// One sample per pixel column.
		g.batch(() -> {
			for (int col = 0; col < pw; col++) {
				// Spreads the samples over the width: the first column reads sample 0 and the last
				// reads n - 1. With 101 samples on 201 px, column 100 reads sample 50. The long
				// product cannot overflow.
				int i = (int) ((long) col * (n - 1) / Math.max(1, pw - 1));
				int gy = (int) (bottom - (ground[i] - low) / range * usable);
				int ry = (int) (bottom - (height[i] - low) / range * usable);
				// Terrain fills from the ground line down to the bottom, with the road as a 2 px
				// line over it.
				g.fill(px + col, gy, px + col + 1, py + ph, TERRAIN);
				g.fill(px + col, ry - 1, px + col + 1, ry + 1, ROAD_LINE);
			}
		});
	}

	/** Scale each channel of a colour by a factor, capped at 255. */
	private static int scale(int rgb, double f) {
		// The cap only matters for factors above 1; the shading here stays at or below 1.
		int r = Math.min(255, (int) (((rgb >> 16) & 0xFF) * f));
		int g = Math.min(255, (int) (((rgb >> 8) & 0xFF) * f));
		int b = Math.min(255, (int) ((rgb & 0xFF) * f));
		return (r << 16) | (g << 8) | b;
	}
}
