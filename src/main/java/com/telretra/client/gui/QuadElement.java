/*
 * Wraps a caller-supplied vertex emitter as a GUI render state. The pipeline is picked by whether
 * the quad is textured, and the emitter runs whenever the renderer asks for vertices.
 */
package com.telretra.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.function.Consumer;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;

import org.jspecify.annotations.Nullable;

/**
 * A GUI render state whose vertices come from a caller-supplied emitter, drawn either textured or
 * as plain colour.
 */
record QuadElement(RenderPipeline pipeline, TextureSetup textureSetup, @Nullable ScreenRectangle scissorArea,
				   ScreenRectangle bounds, Consumer<VertexConsumer> vertices) implements GuiElementRenderState {

	/**
	 * Picks RenderPipelines.GUI_TEXTURED when textured is true and the plain-colour GUI pipeline
	 * otherwise.
	 */
	static QuadElement of(boolean textured, TextureSetup textureSetup, @Nullable ScreenRectangle scissorArea,
						  ScreenRectangle bounds, Consumer<VertexConsumer> vertices) {
		return new QuadElement(textured ? RenderPipelines.GUI_TEXTURED : RenderPipelines.GUI,
				textureSetup, scissorArea, bounds, vertices);
	}

	@Override
	public void buildVertices(VertexConsumer consumer) {
		// What the emitter writes has to suit the pipeline chosen in of.
		vertices.accept(consumer);
	}
}
