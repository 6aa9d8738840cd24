/*
 * Lists the road block arrangement patterns, each with a translation key suffix under
 * "pattern.telretra." and a cap on its block count; only RANDOM uses percentages.
 */
package com.telretra.road;

import net.minecraft.network.chat.Component;

/** How road blocks are arranged from the player's materials. */
public enum PalettePattern {

    RANDOM("random", Integer.MAX_VALUE),
    /**
     * Capped at two blocks, while the other patterns are effectively unbounded.
     */
    CHECKERBOARD("checkerboard", 2),
    VERTICAL_LINES("vertical_lines", Integer.MAX_VALUE),
    HORIZONTAL_LINES("horizontal_lines", Integer.MAX_VALUE);

    private final String key;
    private final int maxBlocks;

    PalettePattern(String key, int maxBlocks) {
        this.key = key;
        this.maxBlocks = maxBlocks;
    }

    public int maxBlocks() {
        return maxBlocks;
    }

    public boolean usesPercentages() {
        return this == RANDOM;
    }

    public Component displayName() {
        return Component.translatable("pattern.telretra." + key);
    }

    public Component tooltip() {
        return Component.translatable("pattern.telretra." + key + ".tooltip");
    }

    /**
     * Falls back to RANDOM for any out-of-range ordinal, such as -1 or 4, instead of throwing.
     */
    public static PalettePattern byOrdinal(int ordinal) {
        PalettePattern[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : RANDOM;
    }
}
