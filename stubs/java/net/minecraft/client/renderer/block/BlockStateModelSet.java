// Stand-in for Minecraft's block model set: MODEL-shaped states get the cube.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
    public BlockStateModel get(BlockState state) {
        return state.getRenderShape() == RenderShape.MODEL ? BlockStateModel.CUBE : BlockStateModel.EMPTY;
    }
}
