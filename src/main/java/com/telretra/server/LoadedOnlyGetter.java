/*
 * Lets the road generator read a Level while seeing only blocks that are loaded and within build
 * height; any other cell reads as air, empty fluid or no block entity. Every read goes through
 * available, which sets a flag on the first unloaded cell and never clears it, so one getter
 * should serve one generation, and the caller checks touchedUnloaded afterwards.
 */
package com.telretra.server;

import com.telretra.compat.HeightBlockGetter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/**
 * Доступ к миру для дизайнера, который читает только загруженные чанки.
 * Вне загруженного и вне высоты постройки отвечает воздухом. Запрос к
 * незагруженной клетке помечается, чтобы не строить дорогу вслепую.
 */
final class LoadedOnlyGetter extends HeightBlockGetter {
    private final Level level;
    private boolean touchedUnloaded;

    LoadedOnlyGetter(Level level) {
        super(level);
        this.level = level;
    }

    boolean touchedUnloaded() {
        return touchedUnloaded;
    }

    /**
     * Out-of-height cells answer false without setting the flag, so only unloaded cells inside
     * build height mark the read as blind.
     */
    private boolean available(BlockPos pos) {
        if (level.isOutsideBuildHeight(pos)) return false;
        if (level.isLoaded(pos)) return true;
        touchedUnloaded = true;
        return false;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return available(pos) ? level.getBlockState(pos) : Blocks.AIR.defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) {
        return available(pos) ? level.getFluidState(pos) : Fluids.EMPTY.defaultFluidState();
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return available(pos) ? level.getBlockEntity(pos) : null;
    }
}
