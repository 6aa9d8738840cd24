// Stand-in for Minecraft's texture manager.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public AbstractTexture getTexture(Identifier id) {
        // Any id is given a new texture at once; unlike Minecraft's texture manager, no image is
        // read from resources.
        return textures.computeIfAbsent(id, k -> new AbstractTexture(k.toString()));
    }
}
