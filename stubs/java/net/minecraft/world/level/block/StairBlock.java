// Stand-in for Minecraft's stairs; their collision is taken as a full cube.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;

public class StairBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;

    /**
     * Only facing and half here, while Minecraft's stairs also have shape and waterlogged.
     */
    public StairBlock(Properties properties) {
        super(properties.noOcclusion(), List.of(FACING, HALF));
    }
}
