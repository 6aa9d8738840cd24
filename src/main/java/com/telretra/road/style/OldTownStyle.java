/*
 * Paints stone-brick streets whose weathering grows with age. The painter fixes the weathered
 * chance once. Each surface call rolls channel 1 to decide weathering, then channel 2 to split
 * weathered cells evenly between cracked and mossy bricks.
 */
package com.telretra.road.style;

import com.telretra.road.BlockMaterial;
import com.telretra.road.RoadCell;
import com.telretra.road.RoadSettings;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Historic street: stone bricks with a cobblestone edge, and with age a growing
 * share of cracked and mossy bricks. Half-step slopes via slabs.
 */
public class OldTownStyle implements RoadStyle {

	private static final BlockMaterial BRICK = BlockMaterial.of(Blocks.STONE_BRICKS, Blocks.STONE_BRICK_SLAB, Blocks.STONE_BRICK_STAIRS);
	/**
	 * Cracked bricks reuse the plain stone-brick slab and stairs for half steps.
	 */
	private static final BlockMaterial CRACKED = BlockMaterial.of(Blocks.CRACKED_STONE_BRICKS, Blocks.STONE_BRICK_SLAB, Blocks.STONE_BRICK_STAIRS);
	private static final BlockMaterial MOSSY = BlockMaterial.of(Blocks.MOSSY_STONE_BRICKS, Blocks.MOSSY_STONE_BRICK_SLAB, Blocks.MOSSY_STONE_BRICK_STAIRS);
	private static final BlockMaterial EDGE = BlockMaterial.of(Blocks.COBBLESTONE, Blocks.COBBLESTONE_SLAB, Blocks.COBBLESTONE_STAIRS);

	@Override
	public String id() {
		return "old_town";
	}

	@Override
	public RoadPainter painter(RoadSettings settings) {
		// Ranges from 0 at age 1 to 0.7 at age 10; age 7 gives 6/9 × 0.7 ≈ 0.47.
		double weathered = RoadStyle.ageChance(settings.age, 0.7);
		return new RoadPainter() {
			@Override
			public BlockMaterial surface(RoadCell cell) {
				if (cell.random(1) < weathered) {
					return cell.random(2) < 0.5 ? CRACKED : MOSSY;
				}
				return BRICK;
			}

			@Override
			public BlockMaterial edge(RoadCell cell) {
				return EDGE;
			}

			@Override
			public BlockState fill() {
				return Blocks.COBBLESTONE.defaultBlockState();
			}

			@Override
			public BlockState pillar() {
				return Blocks.STONE_BRICKS.defaultBlockState();
			}

			@Override
			public boolean halfSteps() {
				// Slab slopes are always on for this style, since every surface material above has
				// a slab variant.
				return true;
			}
		};
	}

}
