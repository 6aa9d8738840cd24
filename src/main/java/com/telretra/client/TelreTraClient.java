/*
 * Wires up the client side at startup. It registers the three key mappings and client networking,
 * adds the materials HUD, and hooks tick, hotbar scroll, disconnect, level change and
 * end-of-main-pass rendering to the mod's client hooks. The last seen dimension is kept in a
 * static field so that each level change can be compared with the one before. A disconnect resets
 * it, so the next join counts as a first join. The ghost preview is drawn through one shared
 * renderer.
 */
package com.telretra.client;

import com.telretra.client.gui.Gfx;
import com.telretra.client.gui.MaterialsHud;
import com.telretra.client.render.GhostRenderer;
import com.telretra.network.ModNetwork;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLevelEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.event.client.player.ClientHotbarScrollEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Fabric client entry point.
 */
public class TelreTraClient implements ClientModInitializer {
    /**
     * One renderer instance is reused for each frame's ghost preview.
     */
    private static final GhostRenderer GHOSTS = new GhostRenderer();

    private static @Nullable ResourceKey<Level> dimension;

    @Override
    public void onInitializeClient() {
        KeyMappingHelper.registerKeyMapping(KeyBindings.OPEN_SETTINGS);
        KeyMappingHelper.registerKeyMapping(KeyBindings.BUILD);
        KeyMappingHelper.registerKeyMapping(KeyBindings.UNDO);
        ModNetwork.registerClient();
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("telretra", "materials"),
                (graphics, delta) -> MaterialsHud.render(new Gfx(graphics)));
        ClientTickEvents.END_CLIENT_TICK.register(client -> ClientHooks.onClientTick());
        // ALLOW lets the slot change on true, so the result of onScroll is negated: a consumed
        // scroll returns false and the hotbar stays put.
        ClientHotbarScrollEvents.ALLOW.register((inventory, slot, newSlot, horizontalScroll, verticalScroll) ->
                !ClientHooks.onScroll(Minecraft.getInstance().hasShiftDown()));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            dimension = null;
            ClientHooks.onLogout();
        });
        ClientLevelEvents.AFTER_CLIENT_LEVEL_CHANGE.register((client, level) -> {
            ResourceKey<Level> previous = dimension;
            // The field is updated before the comparison, so it tracks the current level even on
            // the first join.
            dimension = level.dimension();
            if (previous != null) {
                // On the first join there is no previous dimension and nothing to clear.
                ClientHooks.onDimensionChange(previous, dimension);
            }
        });
        LevelRenderEvents.END_MAIN.register(TelreTraClient::onEndMain);
    }

    /** Draws the ghost preview of the current design at the end of the main level pass. */
    private static void onEndMain(LevelRenderContext context) {
        // With no design the method returns before prepare and draw, so nothing is rendered;
        // otherwise prepare runs before draw each frame.
        if (!ClientRoadState.hasDesign()) {
            return;
        }
        CameraRenderState camera = context.levelState().cameraRenderState;
        GHOSTS.prepare();
        GHOSTS.draw(camera.pos, camera.cullFrustum, ClientCompat.mainRenderTarget());
    }
}
