package com.telretra.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * One queued batch of ghost quads sharing a single {@link RenderType}. {@code sorted} batches are drawn with their
 * quads sorted by distance.
 */
record GhostBatch(RenderType type, boolean sorted, Consumer<VertexConsumer> vertices) {
}
