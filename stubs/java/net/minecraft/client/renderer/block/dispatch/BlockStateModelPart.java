// Stand-in for Minecraft's model part.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

public interface BlockStateModelPart {
    /** The quads culled on that face; null gives the unculled ones. */
    List<BakedQuad> getQuads(@Nullable Direction face);
}
