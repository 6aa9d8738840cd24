// Stand-in for Minecraft's text component: literal or translatable, with siblings and formatting.
package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

public interface Component {
    /** The text, translated to English. */
    String getString();

    MutableComponent copy();

    /** The first colour among its formatting, or null. */
    @Nullable
    Integer color();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
