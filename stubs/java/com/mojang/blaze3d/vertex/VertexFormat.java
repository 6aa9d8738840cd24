// Stand-in for Mojang's vertex format: a name only.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public static final VertexFormat BLOCK = new VertexFormat("block");
    public static final VertexFormat LINES = new VertexFormat("lines");
}
