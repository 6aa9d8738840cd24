// Stand-in for Minecraft's atlas sprite; block textures are blank placeholders.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier atlasLocation, float getU0, float getU1, float getV0, float getV1) {
    public static final Identifier BLOCK_ATLAS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    public static final TextureAtlasSprite BLANK = new TextureAtlasSprite(BLOCK_ATLAS, 0, 1, 0, 1);
}
