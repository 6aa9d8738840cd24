package com.telretra.road;

import com.telretra.compat.Compat;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;

import org.jetbrains.annotations.Nullable;

/**
 * The player-configurable road parameters, with their network codec.
 */
public class RoadSettings {

	/**
	 * Width and age bounds are enforced when decoding, where out-of-range values are clamped
	 * rather than rejected.
	 */
	public static final int MIN_WIDTH = 1;
	public static final int MAX_WIDTH = 15;
	public static final int MIN_AGE = 1;
	public static final int MAX_AGE = 10;
	/** Maximum number of custom blocks. */
	public static final int MAX_CUSTOM_BLOCKS = 10;
	/**
	 * Ids are truncated to this many characters when written, and read() uses the same limit, so
	 * one decoding always fits the other.
	 */
	private static final int MAX_ID_LENGTH = 128;

	public int width = 5;
	public int age = 1;
	public String styleId = "asphalt";
	/** Whether the road draws an edge. */
	public boolean edges = true;
	/** Whether the space above the road is cleared. */
	public boolean clearAbove = true;
	/** Whether ground gaps below the road are filled with the style's fill block. */
	public boolean fillBelow = true;
	/** The generated shape: a road or a yard. */
	public RoadShape shape = RoadShape.ROAD;

	public boolean smartCurving = true;
	/** Whether bridges are built. */
	public boolean bridges = false;
	/** The custom style's blocks and each one's percentage of the surface. */
	public final List<CustomBlock> customBlocks = new ArrayList<>();
	/** The custom style's edge block. */
	public String customEdge = "minecraft:polished_andesite";
	/** The custom style's arrangement. */
	public PalettePattern pattern = PalettePattern.RANDOM;

	public static final class CustomBlock {

		public String id;
		/** Its percentage of the whole surface, 0-100. */
		public int percent;

		public CustomBlock(String id, int percent) {
			this.id = id;
			this.percent = percent;
		}

	}

	public RoadSettings() {
		customBlocks.add(new CustomBlock("minecraft:stone_bricks", 70));
		customBlocks.add(new CustomBlock("minecraft:andesite", 30));
	}

	/**
	 * Sets one custom block's percentage, redistributing the remainder over the others
	 * so the total stays 100. A lone block always owns the whole surface.
	 */
	public void setCustomPercent(int index, int percent) {
		// With a single entry there is nothing to take the remainder, so it is pinned to 100
		// whatever was asked.
		int value = customBlocks.size() == 1 ? 100 : Mth.clamp(percent, 0, 100);
		customBlocks.get(index).percent = value;
		distribute(100 - value, index);
	}

	/** Appends a new block, sharing 100% evenly. */
	public void addCustomBlock(String id) {
		if (customBlocks.size() >= MAX_CUSTOM_BLOCKS) {
			return;
		}
		// The new block gets an even share and the rest is rescaled into what is left. With two
		// existing blocks, round(100 / 3) = 33 and the others share 67.
		int share = Math.round(100f / (customBlocks.size() + 1));
		customBlocks.add(new CustomBlock(id, share));
		distribute(100 - share, customBlocks.size() - 1);
	}

	/** Removes a block (always at least one remains), sharing 100% evenly. */
	public void removeCustomBlock(int index) {
		if (customBlocks.size() <= 1) {
			return;
		}
		customBlocks.remove(index);
		// Skip index -1 matches no entry, so every remaining block is rescaled proportionally to
		// 100.
		distribute(100, -1);
	}

	/**
	 * Redistributes {@code total} among every entry except {@code skip}, proportionally
	 * to their current percentages, with exact rounding so the list sums to 100.
	 */
	private void distribute(int total, int skip) {
		List<CustomBlock> others = new ArrayList<>();
		for (int i = 0; i < customBlocks.size(); i++) {
			if (i != skip) {
				others.add(customBlocks.get(i));
			}
		}
		if (others.isEmpty()) {
			return;
		}
		int current = 0;
		for (CustomBlock entry : others) {
			current += entry.percent;
		}
		double[] exact = new double[others.size()];
		int assigned = 0;
		for (int i = 0; i < others.size(); i++) {
			// If all the others are at 0, proportions are undefined, so the total is split evenly
			// instead.
			exact[i] = current > 0 ? (double) others.get(i).percent * total / current : (double) total / others.size();
			others.get(i).percent = (int) Math.floor(exact[i]);
			assigned += others.get(i).percent;
		}
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < others.size(); i++) {
			order.add(i);
		}
		// Largest remainder: leftover points go first to the entries whose exact share lost the
		// biggest fraction to flooring.
		order.sort((a, b) -> Double.compare(exact[b] - Math.floor(exact[b]), exact[a] - Math.floor(exact[a])));
		// For example, 70/30 rescaled to 67 gives exact 46.9 and 20.1, floored to 46 and 20; the
		// single missing point goes to 46.9, which becomes 47.
		for (int k = 0; k < total - assigned; k++) {
			others.get(order.get(k % order.size())).percent++;
		}
	}

	/**
	 * The field order here is the wire format and must match read() exactly; adding, removing or
	 * reordering a field needs the same change on both sides.
	 */
	public void write(FriendlyByteBuf buf) {
		buf.writeVarInt(width);
		buf.writeVarInt(age);
		buf.writeUtf(styleId, 32);
		buf.writeBoolean(edges);
		buf.writeBoolean(clearAbove);
		buf.writeBoolean(fillBelow);
		// The count is capped so read() never rejects a list written from here.
		int count = Math.min(customBlocks.size(), MAX_CUSTOM_BLOCKS);
		buf.writeVarInt(count);
		for (int i = 0; i < count; i++) {
			CustomBlock entry = customBlocks.get(i);
			buf.writeUtf(truncate(entry.id), MAX_ID_LENGTH);
			buf.writeVarInt(entry.percent);
		}
		buf.writeUtf(truncate(customEdge), MAX_ID_LENGTH);
		buf.writeVarInt(shape.ordinal());
		buf.writeVarInt(pattern.ordinal());
		buf.writeBoolean(bridges);
		buf.writeBoolean(smartCurving);
	}

	public static RoadSettings read(FriendlyByteBuf buf) {
		RoadSettings s = new RoadSettings();
		// Drop the constructor's default blocks so the list holds only what was sent.
		s.customBlocks.clear();
		s.width = Mth.clamp(buf.readVarInt(), MIN_WIDTH, MAX_WIDTH);
		s.age = Mth.clamp(buf.readVarInt(), MIN_AGE, MAX_AGE);
		s.styleId = buf.readUtf(32);
		s.edges = buf.readBoolean();
		s.clearAbove = buf.readBoolean();
		s.fillBelow = buf.readBoolean();
		int count = buf.readVarInt();
		// A count outside 0..MAX_CUSTOM_BLOCKS aborts decoding instead of allocating or looping on
		// it.
		if (count < 0 || count > MAX_CUSTOM_BLOCKS) {
			throw new DecoderException("Too many custom road blocks: " + count);
		}
		for (int i = 0; i < count; i++) {
			// Each percentage is clamped on its own; the decoded list is not re-normalized to a
			// sum of 100.
			s.customBlocks.add(new CustomBlock(buf.readUtf(MAX_ID_LENGTH), Mth.clamp(buf.readVarInt(), 0, 100)));
		}
		s.customEdge = buf.readUtf(MAX_ID_LENGTH);
		// Unknown ordinals fall back to the first constant instead of failing.
		s.shape = RoadShape.byOrdinal(buf.readVarInt());
		s.pattern = PalettePattern.byOrdinal(buf.readVarInt());
		s.bridges = buf.readBoolean();
		s.smartCurving = buf.readBoolean();
		return s;
	}

	/** Resolves a block id, rejecting air, block entities and liquids. */
	@Nullable
	public static Block resolveBlock(String id) {
		Block block = Compat.blockById(id);
		return block != null && isUsable(block) ? block : null;
	}

	public static boolean isUsable(Block block) {
		// Air, block entities and liquids are rejected as road material.
		return !block.defaultBlockState().isAir()
				&& !(block instanceof EntityBlock)
				&& !(block instanceof LiquidBlock);
	}

	public static String idOf(Block block) {
		String id = Compat.blockId(block);
		// Blocks without a registry id are stored as stone.
		return id != null ? id : "minecraft:stone";
	}

	private static String truncate(String s) {
		return s.length() > MAX_ID_LENGTH ? s.substring(0, MAX_ID_LENGTH) : s;
	}

}
