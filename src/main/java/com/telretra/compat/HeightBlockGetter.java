package com.telretra.compat;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelHeightAccessor;

/**
 * Base for block views that take their height range from another height accessor.
 */
public abstract class HeightBlockGetter implements BlockGetter {
	/**
	 * Only the height range is delegated; block lookups are left to subclasses.
	 */
	private final LevelHeightAccessor heightSource;

	protected HeightBlockGetter(LevelHeightAccessor heightSource) {
		this.heightSource = heightSource;
	}

	/**
	 * Height queries that are derived from getHeight and getMinY also follow the source.
	 */
	@Override
	public int getHeight() {
		return this.heightSource.getHeight();
	}

	@Override
	public int getMinY() {
		return this.heightSource.getMinY();
	}
}
