// Stand-in for a GPU sampler: no GPU.
package com.mojang.blaze3d.textures;

public record GpuSampler(String name) {
}
