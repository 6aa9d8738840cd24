package com.telretra.road.style;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of all cosmetic road designs, in registration order.
 */
public final class RoadStyles {

	/**
	 * Must stay declared above the style constants, which call register() during static
	 * initialization.
	 */
	private static final Map<String, RoadStyle> STYLES = new LinkedHashMap<>();

	/** The default style — asphalt with dashed lane marking. */
	public static final RoadStyle ASPHALT =
			register(new AsphaltStyle());
	/** Stone brick streets. */
	public static final RoadStyle OLD_TOWN =
			register(new OldTownStyle());
	/** Natural paths with dirt, gravel and coarse patches. */
	public static final RoadStyle DIRT_PATH =
			register(new DirtPathStyle());
	/** A player-composed style: own blocks, shares, pattern and edge. */
	public static final RoadStyle CUSTOM =
			register(new CustomStyle());

	private RoadStyles() {
	}

	public static RoadStyle register(RoadStyle style) {
		// A repeated id replaces the earlier style but keeps its original position in the order.
		STYLES.put(style.id(), style);
		return style;
	}

	/** Falls back to the default style for unknown ids. */
	public static RoadStyle get(String id) {
		// Unknown or stale ids from settings or the network resolve to asphalt.
		return STYLES.getOrDefault(id, ASPHALT);
	}

	public static List<RoadStyle> all() {
		// Returns an unmodifiable snapshot; later registrations don't appear in it.
		return List.copyOf(STYLES.values());
	}

}
