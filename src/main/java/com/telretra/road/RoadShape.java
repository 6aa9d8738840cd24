package com.telretra.road;

import net.minecraft.network.chat.Component;

/**
 * What a preview/build turns the spline into: a {@link #ROAD}, or a
 * {@link #ROUND_YARD} / {@link #SQUARE_YARD}.
 */
public enum RoadShape {
	/**
	 * Constants are sent by ordinal, so their order is part of the network format; only append new
	 * ones.
	 */
	ROAD("road"),
	ROUND_YARD("round_yard"),
	SQUARE_YARD("square_yard");

	private final String key;

	RoadShape(String key) {
		this.key = key;
	}

	/** Every shape other than a road is a yard. */
	public boolean isYard() {
		return this != ROAD;
	}

	public Component displayName() {
		return Component.translatable("shape.telretra." + key);
	}

	/**
	 * Out-of-range ordinals, including negatives, decode as ROAD.
	 */
	public static RoadShape byOrdinal(int ordinal) {
		RoadShape[] values = values();
		return ordinal >= 0 && ordinal < values.length ? values[ordinal] : ROAD;
	}
}
