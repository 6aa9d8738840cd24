package com.telretra.road;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Slab and stairs counterparts found by their ids. */
class VariantLookupTest {
    @Test
    void theSuffixIsTriedOnThePathThenOnItsStrippedForms() {
        assertEquals(Blocks.STONE_SLAB, VariantLookup.slabOf(Blocks.STONE));
        // "bricks" gives "brick_slab", "stone_bricks" gives "stone_brick_stairs".
        assertEquals(Blocks.BRICK_SLAB, VariantLookup.slabOf(Blocks.BRICKS));
        assertEquals(Blocks.STONE_BRICK_STAIRS, VariantLookup.stairsOf(Blocks.STONE_BRICKS));
        // "oak_planks" gives "oak_slab" once "_planks" is stripped.
        assertEquals(Blocks.OAK_SLAB, VariantLookup.slabOf(Blocks.OAK_PLANKS));
        assertNull(VariantLookup.slabOf(Blocks.GRAVEL));
        assertNull(VariantLookup.stairsOf(Blocks.SMOOTH_STONE));
        assertNull(VariantLookup.slabOf(Blocks.OAK_LOG));
    }
}
