// Stand-in for Minecraft's value input: what a block entity reads back.
package net.minecraft.world.level.storage;

import java.util.Collection;
import java.util.Optional;

public interface ValueInput {
    Optional<ValueInput> child(String key);

    Collection<String> keys();

    String getStringOr(String key, String fallback);

    int getIntOr(String key, int fallback);
}
