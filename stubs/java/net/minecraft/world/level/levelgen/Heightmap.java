// Stand-in for Minecraft's heightmap types.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        /** The first y above every block that blocks motion or holds a fluid. */
        MOTION_BLOCKING
    }
}
