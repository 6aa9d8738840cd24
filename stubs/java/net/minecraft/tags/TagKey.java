// Stand-in for Minecraft's tag key: blocks and fluids name the tags they are in.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
}
