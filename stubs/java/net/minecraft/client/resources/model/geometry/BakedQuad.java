// Stand-in for Minecraft's baked quad: four corners, their packed UVs, a face and a material.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

import org.joml.Vector3fc;

public record BakedQuad(Vector3fc[] positions, long[] packedUVs, Direction direction, MaterialInfo materialInfo) {
    public Vector3fc position(int vertex) {
        return positions[vertex];
    }

    public long packedUV(int vertex) {
        return packedUVs[vertex];
    }

    public record MaterialInfo(TextureAtlasSprite sprite, int tintIndex) {
    }
}
