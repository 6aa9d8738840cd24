// Stand-in for Minecraft's stair half.
package net.minecraft.world.level.block.state.properties;

public enum Half {
    TOP, BOTTOM
}
