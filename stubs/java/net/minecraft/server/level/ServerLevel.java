// Stand-in for Minecraft's server level: the blocks and block entities of one dimension, and which
// chunks are loaded (those within 8 chunks of the player, less any the start unloads).
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    public static final int LOAD_RADIUS = 8;

    private final MinecraftServer server;
    private final Long2ObjectOpenHashMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
    private final Long2ObjectOpenHashMap<BlockEntity> blockEntities = new Long2ObjectOpenHashMap<>();
    /** The highest y set in each column, to start heightmap scans from. */
    private final Long2IntOpenHashMap columnTop = new Long2IntOpenHashMap();
    private final LongOpenHashSet unloaded = new LongOpenHashSet();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
        columnTop.defaultReturnValue(Integer.MIN_VALUE);
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    private static BlockState terrain(int y) {
        return y > 63 ? Blocks.AIR.defaultBlockState() : y == 63 ? Blocks.GRASS_BLOCK.defaultBlockState()
                : y >= 61 ? Blocks.DIRT.defaultBlockState() : Blocks.STONE.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) {
            // Minecraft gives void air here rather than plain air.
            return Blocks.AIR.defaultBlockState();
        }
        BlockState set = blocks.get(pos.asLong());
        return set != null ? set : terrain(pos.getY());
    }

    /** Sets a block; a block entity comes and goes with its block. False when nothing changed. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here: no neighbour updates or client sync happen, as Minecraft's
        // flags would ask.
        if (isOutsideBuildHeight(pos) || getBlockState(pos) == state) {
            return false;
        }
        long key = pos.asLong();
        blocks.put(key, state);
        long column = BlockPos.asLong(pos.getX(), 0, pos.getZ());
        columnTop.put(column, Math.max(columnTop.get(column), pos.getY()));
        // Unlike Minecraft, a state change within the same block also replaces its block entity,
        // losing its contents.
        blockEntities.remove(key);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            blockEntities.put(key, entityBlock.newBlockEntity(pos, state));
        }
        return true;
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos.asLong());
    }

    @Override
    public boolean isLoaded(BlockPos pos) {
        int cx = pos.getX() >> 4;
        int cz = pos.getZ() >> 4;
        Vec3 at = server.playerPosition();
        return !unloaded.contains(chunkKey(cx, cz))
                && Math.abs(cx - ((int) Math.floor(at.x) >> 4)) <= LOAD_RADIUS
                && Math.abs(cz - ((int) Math.floor(at.z) >> 4)) <= LOAD_RADIUS;
    }

    public void setChunkLoaded(int cx, int cz, boolean loaded) {
        if (loaded) {
            unloaded.remove(chunkKey(cx, cz));
        } else {
            unloaded.add(chunkKey(cx, cz));
        }
    }

    private static long chunkKey(int cx, int cz) {
        return (long) cx << 32 | cz & 0xFFFFFFFFL;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored here; Minecraft keeps a separate heightmap per type, e.g.
        // WORLD_SURFACE counts any non-air block.
        int top = Math.max(63, columnTop.get(BlockPos.asLong(x, 0, z)));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = Math.min(top, getMaxY()); y >= getMinY(); y--) {
            BlockState state = getBlockState(pos.set(x, y, z));
            if (state.isSolid() || !state.getFluidState().isEmpty()) {
                return y + 1;
            }
        }
        return getMinY();
    }
}
