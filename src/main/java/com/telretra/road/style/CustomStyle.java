/*
 * Builds a painter from the player's custom block list. It filters the entries into index-aligned
 * block, weight and material lists, and takes the heaviest block as the source of fallback slabs
 * and stairs, of the fill and of the half-step flag. Each surface call then picks a material by
 * the chosen pattern, using running weight sums for random picks.
 */
package com.telretra.road.style;

import com.telretra.road.BlockMaterial;
import com.telretra.road.PalettePattern;
import com.telretra.road.RoadCell;
import com.telretra.road.RoadSettings;
import com.telretra.road.VariantLookup;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The fully configurable style: the custom road blocks arranged by the chosen
 * pattern (random weighted by percentage, a checkerboard, or vertical/horizontal
 * lines); the edge, half-step slopes and fill adapt to whatever blocks the player picked.
 */
public class CustomStyle implements RoadStyle {

	public static final String ID = "custom";

	@Override
	public String id() {
		return ID;
	}

	@Override
	public boolean usesAge() {
		return false;
	}

	@Override
	public RoadPainter painter(RoadSettings settings) {
		PalettePattern pattern = settings.pattern;
		List<Block> blocks = new ArrayList<>();
		List<Integer> weights = new ArrayList<>();
		for (RoadSettings.CustomBlock entry : settings.customBlocks) {
			Block block = RoadSettings.resolveBlock(entry.id);
			if (block == null) {
				// Ids that resolveBlock rejects are skipped along with their weight, so blocks,
				// weights and materials stay aligned by index.
				continue;
			}
			if (pattern.usesPercentages()) {
				if (entry.percent <= 0) {
					continue;
				}
				weights.add(entry.percent);
			} else {
				// Patterns that ignore percentages weight every block 1 and keep only the first
				// maxBlocks usable entries.
				if (blocks.size() >= pattern.maxBlocks()) {
					break;
				}
				weights.add(1);
			}
			blocks.add(block);
		}
		// If every entry was dropped, stone at weight 100 keeps the lists non-empty, so the
		// floorMod by count below never divides by zero.
		if (blocks.isEmpty()) {
			blocks.add(Blocks.STONE);
			weights.add(100);
		}
		// The heaviest block drives the half-step slabs and the fill.
		int primary = 0;
		int total = 0;
		for (int i = 0; i < weights.size(); i++) {
			total += weights.get(i);
			// The comparison is strict, so the earliest block wins ties; weights 50 and 50 make
			// index 0 primary.
			if (weights.get(i) > weights.get(primary)) {
				primary = i;
			}
		}
		Block primaryBlock = blocks.get(primary);
		Block primarySlab = VariantLookup.slabOf(primaryBlock);
		Block primaryStairs = VariantLookup.stairsOf(primaryBlock);
		BlockMaterial[] materials = new BlockMaterial[blocks.size()];
		int[] cumulative = new int[blocks.size()];
		int acc = 0;
		for (int i = 0; i < blocks.size(); i++) {
			Block b = blocks.get(i);
			Block slab = VariantLookup.slabOf(b);
			Block stairs = VariantLookup.stairsOf(b);
			// A block without its own slab or stairs borrows the primary's, which may itself be
			// null.
			materials[i] = BlockMaterial.of(b, slab != null ? slab : primarySlab, stairs != null ? stairs : primaryStairs);
			acc += weights.get(i);
			// For example, weights 70 and 30 give cumulative sums of 70 and 100.
			cumulative[i] = acc;
		}
		Block edgeBlock = RoadSettings.resolveBlock(settings.customEdge);
		if (edgeBlock == null) {
			edgeBlock = Blocks.POLISHED_ANDESITE;
		}
		BlockMaterial edge = BlockMaterial.of(edgeBlock, VariantLookup.slabOf(edgeBlock), VariantLookup.stairsOf(edgeBlock));
		boolean halfSteps = primarySlab != null;
		BlockState fill = primaryBlock.defaultBlockState();
		// Copied into a new local because total is reassigned, and the anonymous painter can only
		// capture effectively final variables.
		int weightTotal = total;
		int count = materials.length;
		return new RoadPainter() {
			@Override
			public BlockMaterial surface(RoadCell cell) {
				return switch (pattern) {
					// Scales the roll by the weight sum; with sums 70 and 100, a roll of 0.65
					// becomes 65 and picks the first block.
					case RANDOM -> weighted(cell.random(1) * weightTotal);
					// With one block, % count forces index 0; with more blocks, only the first two
					// alternate.
					case CHECKERBOARD -> materials[Math.floorMod(cell.x() + cell.z(), 2) % count];
					case VERTICAL_LINES -> materials[Math.floorMod(cell.lane(), count)];
					case HORIZONTAL_LINES -> materials[Math.floorMod(cell.row(), count)];
				};
			}

			private BlockMaterial weighted(double r) {
				for (int i = 0; i < cumulative.length; i++) {
					if (r < cumulative[i]) {
						return materials[i];
					}
				}
				// Catches a scaled roll at or above the last running sum.
				return materials[count - 1];
			}

			@Override
			public BlockMaterial edge(RoadCell cell) {
				return edge;
			}

			@Override
			public BlockState fill() {
				return fill;
			}

			@Override
			public boolean halfSteps() {
				return halfSteps;
			}
		};
	}

}
