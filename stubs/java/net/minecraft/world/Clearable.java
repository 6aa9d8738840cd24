// Stand-in for Minecraft's clearable container.
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
