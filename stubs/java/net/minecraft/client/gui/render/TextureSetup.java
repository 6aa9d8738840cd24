// Stand-in for Minecraft's GUI texture setup.
package net.minecraft.client.gui.render;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import org.jetbrains.annotations.Nullable;

/**
 * Holds one texture and sampler, unlike the game's multi-slot setup.
 */
public record TextureSetup(@Nullable GpuTextureView texture, @Nullable GpuSampler sampler) {
    private static final TextureSetup NONE = new TextureSetup(null, null);

    public static TextureSetup noTexture() {
        return NONE;
    }

    public static TextureSetup singleTexture(GpuTextureView texture, GpuSampler sampler) {
        return new TextureSetup(texture, sampler);
    }
}
