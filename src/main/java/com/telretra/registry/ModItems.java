/*
 * Registers one road tool item under telretra:road_tool, limited to stacks of one, and exposes it
 * through a supplier. register must run before ROAD_TOOL is read, because the field it returns
 * stays null until then.
 */
package com.telretra.registry;

import com.telretra.item.RoadToolItem;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class ModItems {
    /** Registry key of the road tool item. */
    private static final ResourceKey<Item> ROAD_TOOL_KEY = ResourceKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("telretra", "road_tool"));

    private static RoadToolItem roadTool;

    /**
     * The lambda reads the field on each call, so this supplier can exist before registration and
     * still return the item afterwards.
     */
    public static final Supplier<RoadToolItem> ROAD_TOOL = () -> roadTool;

    private ModItems() {}

    public static void register() {
        roadTool = Registry.register(
                BuiltInRegistries.ITEM,
                ROAD_TOOL_KEY,
                new RoadToolItem(new Item.Properties()
                        .setId(ROAD_TOOL_KEY)
                        .stacksTo(1)));
    }
}
