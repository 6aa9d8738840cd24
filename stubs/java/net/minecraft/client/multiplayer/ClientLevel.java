// Stand-in for Minecraft's client level: it reads the same blocks as the server's level of its
// dimension, and nothing of chunks that are not loaded.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level implements BlockAndTintGetter {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.dimension());
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public boolean isLoaded(BlockPos pos) {
        return server.isLoaded(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return isLoaded(pos) ? server.getBlockState(pos) : Blocks.AIR.defaultBlockState();
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return isLoaded(pos) ? server.getBlockEntity(pos) : null;
    }

    /** The client only learns of blocks from the server. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return false;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return server.isLoaded(new BlockPos(x, 0, z)) ? server.getHeight(type, x, z) : getMinY();
    }
}
