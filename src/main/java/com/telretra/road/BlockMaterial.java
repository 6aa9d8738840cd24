package com.telretra.road;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;

import org.jetbrains.annotations.Nullable;

/**
 * A building material and the slab and stair variants the road system may
 * place from it; either variant may be missing.
 */
public record BlockMaterial(BlockState full, @Nullable Block slab, @Nullable Block stairs) {

    public static BlockMaterial of(Block full, @Nullable Block slab, @Nullable Block stairs) {
        return new BlockMaterial(full.defaultBlockState(), slab, stairs);
    }

    public static BlockMaterial fullOnly(Block full) {
        return new BlockMaterial(full.defaultBlockState(), null, null);
    }

    /** The given slab in the top half. */
    public static BlockState topSlab(Block slab) {
        BlockState state = slab.defaultBlockState();
        return state.hasProperty(SlabBlock.TYPE)
                ? state.setValue(SlabBlock.TYPE, SlabType.TOP) : state;
    }

    /** Bottom-half slab state, or null when the material has no slab variant. */
    public @Nullable BlockState slabState() {
        if (slab == null) return null;
        BlockState state = slab.defaultBlockState();
        return state.hasProperty(SlabBlock.TYPE)
                ? state.setValue(SlabBlock.TYPE, SlabType.BOTTOM) : state;
    }

    /** Bottom-half stair state facing {@code uphill}, or null with no stair variant. */
    public @Nullable BlockState stairsState(Direction uphill) {
        if (stairs == null) return null;
        BlockState state = stairs.defaultBlockState();
        if (state.hasProperty(StairBlock.FACING)) state = state.setValue(StairBlock.FACING, uphill);
        if (state.hasProperty(StairBlock.HALF)) state = state.setValue(StairBlock.HALF, Half.BOTTOM);
        return state;
    }
}
