// Stand-in for the renderer's primitive topology.
package com.mojang.renderpearl.api.pipeline;

public enum PrimitiveTopology {
    LINES, QUADS;

    /** Quads are drawn as two triangles; lines index their vertices one to one. */
    public int indexCount(int vertexCount) {
        return this == QUADS ? vertexCount / 4 * 6 : vertexCount;
    }
}
