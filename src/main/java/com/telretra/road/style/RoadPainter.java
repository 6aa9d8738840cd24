package com.telretra.road.style;

import com.telretra.road.BlockMaterial;
import com.telretra.road.RoadCell;
import com.telretra.road.VariantLookup;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The materials one road is painted with, resolved once from the chosen style and
 * settings, then asked per cell.
 */
public interface RoadPainter {

	BlockMaterial surface(RoadCell cell);

	/** The edge material, or null when the style has no edges. */
	@Nullable
	BlockMaterial edge(RoadCell cell);

	/** The block filling ground gaps below the road. */
	BlockState fill();

	/** Whether sloped road cells use half steps (slabs). */
	boolean halfSteps();

	/** The pillar block. Defaults to the fill block. */
	default BlockState pillar() {
		// Styles that don't override this use their fill block as the pillar block.
		return fill();
	}

	/**
	 * A top slab of the pillar block's slab variant, or null when it has none.
	 */
	@Nullable
	default BlockState bridgeSlab() {
		// Null when the pillar block has no slab counterpart by VariantLookup's naming rule;
		// bridges then get no slab.
		Block slab = VariantLookup.slabOf(pillar().getBlock());
		return slab != null ? BlockMaterial.topSlab(slab) : null;
	}

}
