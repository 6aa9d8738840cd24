/*
 * Picks asphalt materials per road cell. The painter reads the age once to get the worn-patch
 * chance. Each surface call first checks whether a non-yard cell lies on the dashed center stripe,
 * and otherwise rolls between worn and plain asphalt. Edge, fill, pillar and the half-steps flag
 * do not depend on the cell.
 */
package com.telretra.road.style;

import com.telretra.compat.Compat;
import com.telretra.road.BlockMaterial;
import com.telretra.road.RoadCell;
import com.telretra.road.RoadSettings;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Black-concrete asphalt with white dashed center lines on wide roads, worn patches
 * that grow with age, and a smooth-stone edge.
 */
public class AsphaltStyle implements RoadStyle {

	private static final BlockMaterial ASPHALT = BlockMaterial.fullOnly(vanilla("black_concrete"));
	private static final BlockMaterial WORN = BlockMaterial.fullOnly(vanilla("black_concrete_powder"));
	private static final BlockMaterial LINE = BlockMaterial.fullOnly(vanilla("white_concrete"));
	private static final BlockMaterial EDGE = BlockMaterial.of(Blocks.SMOOTH_STONE, Blocks.SMOOTH_STONE_SLAB, null);

	private static final double DASH_LENGTH = 3;

	/**
	 * Runs while the class initializes, so a block missing from the registry throws there rather
	 * than leaving a null material behind.
	 */
	private static Block vanilla(String path) {
		Block block = Compat.block("minecraft", path);
		if (block == null) {
			throw new IllegalStateException("Missing block minecraft:" + path);
		}
		return block;
	}

	@Override
	public String id() {
		return "asphalt";
	}

	@Override
	public RoadPainter painter(RoadSettings settings) {
		// Rises linearly from 0 at age 1 to 0.6 at age 10; for example, age 4 gives 3/9 × 0.6 =
		// 0.2.
		double worn = RoadStyle.ageChance(settings.age, 0.6);
		return new RoadPainter() {

			@Override
			public BlockMaterial surface(RoadCell cell) {
				if (!cell.yard()) {
					// A white dashed stripe along the center of roads wide enough for lanes.
					double lineHalfWidth = cell.width() % 2 == 1 ? 0.5 : 0.75;
					// Alternates every DASH_LENGTH blocks: along values from 0 to just under 3
					// give index 0 (a dash), and 3 to 6 give index 1 (a gap). floorMod keeps
					// negative positions alternating too.
					boolean dash = Math.floorMod((int) Math.floor(cell.along() / DASH_LENGTH), 2) == 0;
					if (cell.width() >= 3 && Math.abs(cell.lateral()) < lineHalfWidth && dash) {
						return LINE;
					}
				}
				return cell.random(1) < worn ? WORN : ASPHALT;
			}

			@Override
			public BlockMaterial edge(RoadCell cell) {
				return EDGE;
			}

			@Override
			public BlockState fill() {
				return Blocks.STONE.defaultBlockState();
			}

			@Override
			public BlockState pillar() {
				return Blocks.STONE_BRICKS.defaultBlockState();
			}

			@Override
			public boolean halfSteps() {
				return false;
			}
		};
	}

}
