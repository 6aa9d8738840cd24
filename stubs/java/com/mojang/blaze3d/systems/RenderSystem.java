// Stand-in for Mojang's render system: the renderer is not rebuilt; this counts what the mod draws.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

public final class RenderSystem {
    private static final List<String> DRAWS = new ArrayList<>();
    private static final Map<PrimitiveTopology, IndexBuffer> INDICES = new EnumMap<>(PrimitiveTopology.class);
    private static final GpuDevice DEVICE = new GpuDevice();

    private RenderSystem() {
    }

    public static IndexBuffer getSequentialBuffer(PrimitiveTopology topology) {
        return INDICES.computeIfAbsent(topology, t -> new IndexBuffer());
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static void recordDraw(String what, int vertices) {
        DRAWS.add(what + ": " + vertices + " vertices");
    }

    /** The draws since the last call, one line each. */
    public static List<String> takeDraws() {
        List<String> out = new ArrayList<>(DRAWS);
        DRAWS.clear();
        return out;
    }

    /** A shared sequential index buffer; it only grows. */
    public static final class IndexBuffer {
        private int size;

        /**
         * Only the largest count asked for is kept and returned, where Minecraft's returns a GPU
         * index buffer.
         */
        public int getBuffer(int indexCount) {
            size = Math.max(size, indexCount);
            return size;
        }
    }

    public static final class GpuDevice {
        public CommandEncoder createCommandEncoder() {
            return new CommandEncoder();
        }
    }

    public static final class CommandEncoder {
        public RenderPass createRenderPass(Supplier<String> name, GpuTextureView color, Optional<Integer> clearColor,
                GpuTextureView depth, OptionalDouble clearDepth) {
            // Texture views and clear values are ignored; Minecraft's pass clears the targets when
            // they are given.
            return new RenderPass(name.get());
        }
    }
}
