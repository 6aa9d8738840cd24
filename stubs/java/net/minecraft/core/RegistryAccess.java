// Stand-in: the registry access a level hands to block-entity saving; nothing is looked up through it.
package net.minecraft.core;

public final class RegistryAccess {
    public static final RegistryAccess EMPTY = new RegistryAccess();

    private RegistryAccess() {
    }
}
