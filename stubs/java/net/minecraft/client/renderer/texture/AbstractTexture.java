// Stand-in for Minecraft's texture: a view and a sampler, no GPU.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

public class AbstractTexture {
    private final GpuTextureView view;
    private final GpuSampler sampler;

    public AbstractTexture(String name) {
        this.view = new GpuTextureView(name);
        this.sampler = new GpuSampler(name);
    }

    public GpuTextureView getTextureView() {
        return view;
    }

    public GpuSampler getSampler() {
        return sampler;
    }
}
