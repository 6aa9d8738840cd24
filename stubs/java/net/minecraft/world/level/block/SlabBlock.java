// Stand-in for Minecraft's slab: bottom, top or double.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> TYPE = BlockStateProperties.SLAB_TYPE;

    private static final VoxelShape BOTTOM = Shapes.box(0, 0, 0, 1, 0.5, 1);
    private static final VoxelShape TOP = Shapes.box(0, 0.5, 0, 1, 1, 1);

    /**
     * Only the type property here, while Minecraft's slab also has waterlogged.
     */
    public SlabBlock(Properties properties) {
        super(properties.noOcclusion(), List.of(TYPE));
    }

    @Override
    public BlockState defaultBlockState() {
        return super.defaultBlockState().setValue(TYPE, SlabType.BOTTOM);
    }

    @Override
    public VoxelShape shape(BlockState state) {
        return switch (state.getValue(TYPE)) {
            case BOTTOM -> BOTTOM;
            case TOP -> TOP;
            case DOUBLE -> Shapes.block();
        };
    }
}
