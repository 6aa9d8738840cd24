package com.telretra;

import com.mojang.logging.LogUtils;
import com.telretra.item.RoadToolItem;
import com.telretra.network.ModNetwork;
import com.telretra.registry.ModItems;
import com.telretra.server.UndoHistory;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

import org.slf4j.Logger;

/**
 * Common entry point for the Road Designer mod.
 *
 * <p>Registers items and networking, adds the road tool to the tools tab,
 * routes block use to the road tool, and clears the undo history when the
 * server stops.
 */
public class TelreTra implements ModInitializer {
    public static final String MODID = "telretra";
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        // Items are registered first so that ROAD_TOOL can be resolved by the tab listener and the
        // use callback.
        ModItems.register();
        ModNetwork.register();
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(output -> output.accept(ModItems.ROAD_TOOL.get()));
        // Undo entries are dropped when the server stops, so a world opened later in the same
        // process starts with no undo history.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> UndoHistory.clearAll());
        // The callback runs before the block's own use action. Returning PASS leaves vanilla
        // handling untouched, and spectators never drive the tool.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            ItemStack stack = player.getItemInHand(hand);
            if (player.isSpectator() || !(stack.getItem() instanceof RoadToolItem tool)) {
                return InteractionResult.PASS;
            }
            // Any result other than PASS from the tool stops further handling of this block use.
            return tool.onItemUseFirst(stack, new UseOnContext(player, hand, hit));
        });
    }
}
