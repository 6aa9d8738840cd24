// Stand-in for the renderer's pipeline: a name only.
package com.mojang.renderpearl.api.pipeline;

public record RenderPipeline(String name) {
}
