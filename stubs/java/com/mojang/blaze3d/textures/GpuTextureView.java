// Stand-in for a GPU texture view: a name only, no GPU.
package com.mojang.blaze3d.textures;

public record GpuTextureView(String name) {
}
