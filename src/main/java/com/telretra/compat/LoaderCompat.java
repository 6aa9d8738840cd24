package com.telretra.compat;

import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.VegetationBlock;

/**
 * Block predicates over concrete block classes.
 */
public final class LoaderCompat {
    private LoaderCompat() {}

    /** True for vegetation, cactus, sugar cane and bamboo blocks. */
    public static boolean isPlant(Block block) {
        // Subclasses of these classes also match, and a null block yields false.
        return block instanceof VegetationBlock
            || block instanceof CactusBlock
            || block instanceof SugarCaneBlock
            || block instanceof BambooStalkBlock;
    }
}
