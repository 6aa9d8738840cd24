// Stand-in for the renderer's render pass: it records the draws made in it, nothing reaches a GPU.
package com.mojang.renderpearl.api.commands;

import com.mojang.blaze3d.systems.RenderSystem;

public class RenderPass implements AutoCloseable {
    private final String name;
    private boolean closed;

    public RenderPass(String name) {
        this.name = name;
    }

    public void draw(String type, int vertices) {
        if (closed) {
            throw new IllegalStateException("Render pass " + name + " is closed");
        }
        RenderSystem.recordDraw(name + " / " + type, vertices);
    }

    @Override
    public void close() {
        closed = true;
    }
}
