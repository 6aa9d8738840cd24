// Stand-in for Minecraft's namespaced id: only what the mod and the start call.
package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

public final class Identifier {
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        Identifier id = tryBuild(namespace, path);
        if (id == null) {
            // Throws IllegalArgumentException here; the game's class throws its own id exception
            // instead.
            throw new IllegalArgumentException("Invalid id: " + namespace + ":" + path);
        }
        return id;
    }

    public static Identifier withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    public static Identifier parse(String text) {
        Identifier id = tryParse(text);
        if (id == null) {
            throw new IllegalArgumentException("Invalid id: " + text);
        }
        return id;
    }

    /** "path" alone takes the minecraft namespace; bad characters give null. */
    @Nullable
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? tryBuild("minecraft", text)
                : tryBuild(colon == 0 ? "minecraft" : text.substring(0, colon), text.substring(colon + 1));
    }

    @Nullable
    public static Identifier tryBuild(String namespace, String path) {
        return valid(namespace, false) && valid(path, true) ? new Identifier(namespace, path) : null;
    }

    private static boolean valid(String s, boolean slash) {
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-'
                    || slash && c == '/';
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
