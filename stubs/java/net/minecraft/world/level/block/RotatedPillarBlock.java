// Stand-in for Minecraft's pillar block (logs): it has an axis.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class RotatedPillarBlock extends Block {
    public RotatedPillarBlock(Properties properties) {
        super(properties, List.of(BlockStateProperties.AXIS));
    }
}
