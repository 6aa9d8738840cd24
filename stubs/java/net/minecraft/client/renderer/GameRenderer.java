// Stand-in for Minecraft's game renderer: it owns the main render target.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public class GameRenderer {
    private final RenderTarget main = new RenderTarget();

    public RenderTarget mainRenderTarget() {
        return main;
    }
}
