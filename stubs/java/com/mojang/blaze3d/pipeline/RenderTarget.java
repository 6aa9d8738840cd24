// Stand-in for Mojang's render target: colour and depth views, no GPU.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTextureView;

public class RenderTarget {
    private final GpuTextureView color = new GpuTextureView("main colour");
    private final GpuTextureView depth = new GpuTextureView("main depth");

    public GpuTextureView getColorTextureView() {
        return color;
    }

    public GpuTextureView getDepthTextureView() {
        return depth;
    }
}
