// Stand-in for Fabric's level render context.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.minecraft.client.renderer.state.level.LevelRenderState;

@FunctionalInterface
public interface LevelRenderContext {
    LevelRenderState levelState();
}
