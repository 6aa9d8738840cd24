package com.telretra.road;

import com.telretra.compat.Compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;

import org.jetbrains.annotations.Nullable;

/**
 * Finds a block's slab and stairs counterparts by registry-id convention
 * ({@code <base>_slab}, {@code <base>_stairs}, also with a trailing "s", "_planks"
 * or "_block" stripped from the base path), or null when no such variant exists.
 */
public final class VariantLookup {

	private VariantLookup() {
	}

	@Nullable
	public static Block slabOf(Block base) {
		return find(base, "slab", SlabBlock.class);
	}

	@Nullable
	public static Block stairsOf(Block base) {
		return find(base, "stairs", StairBlock.class);
	}

	@Nullable
	private static Block find(Block base, String suffix, Class<? extends Block> type) {
		String namespace = Compat.blockNamespace(base);
		String path = Compat.blockPath(base);
		if (namespace == null || path == null) {
			return null;
		}
		List<String> candidates = new ArrayList<>();
		// The plain suffix is tried first, so an exact match wins over any stripped base.
		candidates.add(path + "_" + suffix);
		// For example, "bricks" yields "bricks_slab" then "brick_slab", and "oak_planks" yields
		// "oak_planks_slab", "oak_plank_slab", then "oak_slab".
		if (path.endsWith("s")) {
			candidates.add(path.substring(0, path.length() - 1) + "_" + suffix);
		}
		if (path.endsWith("_planks")) {
			candidates.add(path.substring(0, path.length() - "_planks".length()) + "_" + suffix);
		}
		if (path.endsWith("_block")) {
			candidates.add(path.substring(0, path.length() - "_block".length()) + "_" + suffix);
		}
		for (String candidate : candidates) {
			Block found = Compat.block(namespace, candidate);
			// isInstance is false for null and for a block of another type, so a same-named
			// non-slab falls through to the next candidate.
			if (type.isInstance(found)) {
				return found;
			}
		}
		return null;
	}

}
