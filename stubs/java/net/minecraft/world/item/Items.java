// Stand-in for Minecraft's items: air (block items come with their blocks).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    /**
     * Air here is a plain item with no link to the air block, unlike Minecraft's air item.
     */
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace("air"),
            new Item(new Item.Properties()));
    public static final Item STICK = Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace("stick"),
            new Item(new Item.Properties()));

    private Items() {
    }
}
