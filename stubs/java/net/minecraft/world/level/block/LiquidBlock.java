// Stand-in for Minecraft's liquid block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluid;

public class LiquidBlock extends Block {
    public LiquidBlock(Fluid fluid) {
        super(Properties.of().liquid(fluid));
    }
}
