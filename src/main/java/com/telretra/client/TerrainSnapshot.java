package com.telretra.client;

import com.telretra.compat.Compat;
import com.telretra.compat.HeightBlockGetter;
import com.telretra.road.TerrainView;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link TerrainView} backed by a client {@link Level}.
 *
 * <p>Reads the live world, except that positions already covered by the
 * design report their remembered original state.
 */
final class TerrainSnapshot extends HeightBlockGetter implements TerrainView {
    private final Level level;
    private final Long2ObjectMap<BlockState> originals;
    /**
     * Reused across column checks to avoid an allocation per query; one snapshot is made per
     * regenerate on the main thread.
     */
    private final BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
    private boolean sawUnloaded;

    TerrainSnapshot(Level level, Long2ObjectMap<BlockState> originals) {
        super(level);
        this.level = level;
        this.originals = originals;
    }

    /** Whether part of the terrain had not replicated to the client yet. */
    boolean sawUnloaded() {
        return sawUnloaded;
    }

    // Flags unloaded columns so the plan is retried once they arrive.
    @Override
    public boolean isColumnLoaded(int x, int z) {
        // Any y inside the build height tests the whole column; the minimum y always is inside.
        boolean loaded = level.isLoaded(probe.set(x, Compat.minY(level), z));
        if (!loaded) {
            sawUnloaded = true;
        }
        return loaded;
    }

    // Surface height from the client's MOTION_BLOCKING heightmap.
    @Override
    public int surfaceY(int x, int z) {
        // Reads the live heightmap, not originals, so blocks the road already placed count toward
        // the surface.
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Report the real pre-build state under already-planned positions.
        BlockState original = originals.get(pos.asLong());
        if (original != null) {
            return original;
        }
        // Positions outside the build height never count as unloaded; otherwise the plan would
        // stay incomplete and replan forever.
        if (!level.isOutsideBuildHeight(pos) && !level.isLoaded(pos)) {
            sawUnloaded = true;
        }
        return level.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        // Derived from the block state, so remembered originals apply to fluids too.
        return getBlockState(pos).getFluidState();
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        // Block entities always come from the live world; originals do not cover them.
        return level.getBlockEntity(pos);
    }
}
