package com.telretra.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Resolves the texture of a block's top face. The fallback chain is the
 * first culled up-facing quad, then an unculled quad facing up, then the
 * particle sprite.
 */
final class BlockTextures {
    private BlockTextures() {}

    /** A top-face texture: sprite plus the tint index it is colored with. */
    record TopFace(TextureAtlasSprite sprite, int tintIndex) {}

    static TopFace topFace(BlockState state) {
        BlockStateModel model = Minecraft.getInstance()
                .getModelManager().getBlockStateModelSet().get(state);
        List<BlockStateModelPart> parts = new ArrayList<>();
        // Fixed seed, so models with random variants give the same parts, and the same texture, on
        // every call.
        model.collectParts(RandomSource.create(42L), parts);
        BakedQuad quad = null;
        for (BlockStateModelPart part : parts) {
            List<BakedQuad> up = part.getQuads(Direction.UP);
            if (!up.isEmpty()) {
                // Takes the first culled up-facing quad of the first part that has one.
                quad = up.get(0);
                break;
            }
        }
        if (quad == null) {
            for (BlockStateModelPart part : parts) {
                // Quads under the null direction are unculled, so each one's own facing is
                // checked.
                for (BakedQuad unculled : part.getQuads(null)) {
                    if (unculled.direction() == Direction.UP) {
                        quad = unculled;
                        break;
                    }
                }
                if (quad != null) break;
            }
        }
        if (quad != null) {
            return new TopFace(quad.materialInfo().sprite(), quad.materialInfo().tintIndex());
        }
        // The particle sprite carries no tint index, so -1 is used.
        return new TopFace(model.particleMaterial().sprite(), -1);
    }

    /**
     * The block's tint color at the given position; -1 (white) when there is
     * no tint source for the index or the level cannot supply tints.
     */
    static int tint(BlockState state, Level level, BlockPos pos, int tintIndex) {
        BlockTintSource source = Minecraft.getInstance()
                .getBlockColors().getTintSource(state, tintIndex);
        // Tints are only read when the level can act as a BlockAndTintGetter.
        if (source != null && level instanceof BlockAndTintGetter tints) {
            return source.colorInWorld(state, tints, pos);
        }
        return -1;
    }
}
