package com.telretra.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.block.model.BakedQuad;

/** Emits one baked quad. */
final class QuadEmitter {

    private QuadEmitter() {}

    /** Delegates to the consumer's own bulk-data path with the given rgb tint and full alpha. */
    static void emit(VertexConsumer consumer, PoseStack.Pose pose, BakedQuad quad,
                     float r, float g, float b, int packedLight, int packedOverlay) {
        // Alpha is always 1. The r, g and b factors scale the quad's own vertex colours.
        consumer.putBulkData(pose, quad, r, g, b, 1f, packedLight, packedOverlay);
    }
}
