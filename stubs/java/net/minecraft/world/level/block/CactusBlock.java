// Stand-in for Minecraft's cactus: a plant that is not replaceable.
package net.minecraft.world.level.block;

public class CactusBlock extends Block {
    public CactusBlock(Properties properties) {
        super(properties.noOcclusion());
    }
}
