// Stand-in for Minecraft's block model: a unit cube of six blank quads, or nothing.
package net.minecraft.client.renderer.block.dispatch;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class BlockStateModel {
    private static final BakedQuad.MaterialInfo BLANK = new BakedQuad.MaterialInfo(TextureAtlasSprite.BLANK, -1);
    public static final BlockStateModel EMPTY = new BlockStateModel(List.of());
    public static final BlockStateModel CUBE = new BlockStateModel(List.of(cube()));

    private final List<BlockStateModelPart> parts;

    private BlockStateModel(List<BlockStateModelPart> parts) {
        this.parts = parts;
    }

    public void collectParts(RandomSource random, List<BlockStateModelPart> out) {
        out.addAll(parts);
    }

    public BakedQuad.MaterialInfo particleMaterial() {
        return BLANK;
    }

    private static BlockStateModelPart cube() {
        float[][][] corners = {
            {{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}},
            {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}},
            {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}},
            {{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}},
            {{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}},
            {{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}},
        };
        long[] uvs = {UVPair.pack(0, 0), UVPair.pack(0, 1), UVPair.pack(1, 1), UVPair.pack(1, 0)};
        Map<Direction, List<BakedQuad>> quads = new EnumMap<>(Direction.class);
        for (Direction face : Direction.values()) {
            Vector3fc[] positions = new Vector3fc[4];
            for (int i = 0; i < 4; i++) {
                float[] c = corners[face.ordinal()][i];
                positions[i] = new Vector3f(c[0], c[1], c[2]);
            }
            quads.put(face, List.of(new BakedQuad(positions, uvs, face, BLANK)));
        }
        return face -> face == null ? List.of() : quads.get(face);
    }
}
