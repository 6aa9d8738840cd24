// Stand-in for Minecraft's vegetation (grass, flowers, saplings).
package net.minecraft.world.level.block;

public class VegetationBlock extends Block {
    public VegetationBlock(Properties properties) {
        super(properties.plant());
    }
}
