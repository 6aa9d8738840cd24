/*
 * Paints each surface cell from separate random channels. Channel 2 first decides grass
 * overgrowth. Channel 1 then splits the remaining cells into path, gravel and coarse dirt by
 * cumulative thresholds. Channel 3 decides whether the leftover cobblestone is mossy. The edge is
 * null and hasEdges reports false, and gaps and pillars use dirt and oak.
 */
package com.telretra.road.style;

import com.telretra.road.BlockMaterial;
import com.telretra.road.RoadCell;
import com.telretra.road.RoadSettings;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Natural path: mostly dirt path mixed with gravel, coarse dirt and some cobblestone,
 * with grass and moss growing in with age. No edges; gaps are filled with dirt.
 */
public class DirtPathStyle implements RoadStyle {

	private static final BlockMaterial PATH = BlockMaterial.fullOnly(Blocks.DIRT_PATH);
	private static final BlockMaterial GRAVEL = BlockMaterial.fullOnly(Blocks.GRAVEL);
	private static final BlockMaterial COARSE = BlockMaterial.fullOnly(Blocks.COARSE_DIRT);
	private static final BlockMaterial COBBLE = BlockMaterial.fullOnly(Blocks.COBBLESTONE);
	private static final BlockMaterial MOSSY_COBBLE = BlockMaterial.fullOnly(Blocks.MOSSY_COBBLESTONE);
	private static final BlockMaterial GRASS = BlockMaterial.fullOnly(Blocks.GRASS_BLOCK);

	/**
	 * These are cumulative cut-offs on a single roll: 48% path, 24% gravel and 24% coarse dirt,
	 * leaving 4% for cobblestone.
	 */
	private static final double PATH_UNTIL = 0.48;
	private static final double GRAVEL_UNTIL = 0.72;
	private static final double COARSE_UNTIL = 0.96;

	@Override
	public String id() {
		return "dirt_path";
	}

	@Override
	public boolean hasEdges() {
		return false;
	}

	@Override
	public RoadPainter painter(RoadSettings settings) {
		double overgrown = RoadStyle.ageChance(settings.age, 0.6);
		// Ranges from 0 at age 1, when no cobblestone is mossy, to 1.0 at age 10; age 4 gives 3/9
		// × 1.0 ≈ 0.33.
		double mossy = RoadStyle.ageChance(settings.age, 1.0);
		return new RoadPainter() {
			@Override
			public BlockMaterial surface(RoadCell cell) {
				// Overgrowth is checked before the material roll, so grass replaces whatever that
				// roll would have picked.
				if (cell.random(2) < overgrown) {
					return GRASS;
				}
				double r = cell.random(1);
				if (r < PATH_UNTIL) {
					return PATH;
				}
				if (r < GRAVEL_UNTIL) {
					return GRAVEL;
				}
				if (r < COARSE_UNTIL) {
					return COARSE;
				}
				return cell.random(3) < mossy ? MOSSY_COBBLE : COBBLE;
			}

			@Override
			@Nullable
			public BlockMaterial edge(RoadCell cell) {
				return null;
			}

			@Override
			public BlockState fill() {
				return Blocks.DIRT.defaultBlockState();
			}

			@Override
			public BlockState pillar() {
				return Blocks.OAK_LOG.defaultBlockState();
			}

			@Override
			public BlockState bridgeSlab() {
				return BlockMaterial.topSlab(Blocks.OAK_SLAB);
			}

			@Override
			public boolean halfSteps() {
				return false;
			}
		};
	}

}
