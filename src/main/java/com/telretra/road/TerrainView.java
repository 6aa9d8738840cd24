package com.telretra.road;

/**
 * What the generator may read from the world: whether a column is loaded and its
 * surface height.
 */
public interface TerrainView {

	/**
	 * Whether the column at x, z may be read at all.
	 */
	boolean isColumnLoaded(int x, int z);

	int surfaceY(int x, int z);

}
