package com.telretra.road.style;

import com.telretra.road.RoadSettings;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * A cosmetic road design — only materials, never geometry. Styles are registered in
 * {@link RoadStyles} and referenced by id.
 */
public interface RoadStyle {

	/** Registry id. */
	String id();

	/** A painter configured with the given settings. */
	RoadPainter painter(RoadSettings settings);

	/** The localized name. */
	default Component displayName() {
		return Component.translatable("style.telretra." + id());
	}

	/** Whether the age setting affects this style. */
	default boolean usesAge() {
		return true;
	}

	/** Whether the style draws an edge at all. */
	default boolean hasEdges() {
		return true;
	}

	/**
	 * The chance of a decay feature at the given age: 0 at level 1, {@code max} at
	 * level 10, linear in between.
	 */
	static double ageChance(int age, double max) {
		// 9.0 is MAX_AGE - MIN_AGE, and the clamp keeps the result within 0..max. For example, age
		// 4 with max 0.6 gives 3 / 9 * 0.6 = 0.2.
		return (Mth.clamp(age, RoadSettings.MIN_AGE, RoadSettings.MAX_AGE) - 1) / 9.0 * max;
	}

}
