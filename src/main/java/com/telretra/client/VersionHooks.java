package com.telretra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telretra.client.gui.Gfx;
import com.telretra.client.gui.MaterialsHud;
import com.telretra.client.render.GhostRenderer;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

/**
 * Registers the world and HUD render callbacks, which depend on the renderer
 * and GUI APIs of the targeted game version.
 */
final class VersionHooks {

    private VersionHooks() {}

    static void register() {
        // The ghost is drawn only while a design exists, with a new PoseStack each frame so no
        // earlier frame's state is reused.
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> {
            if (ClientRoadState.hasDesign()) {
                GhostRenderer.render(new PoseStack(),
                        context.camera(), context.frustum());
            }
        });

        // Registered without the design check, so this runs on every HUD frame.
        HudRenderCallback.EVENT.register((graphics, deltaTracker)
                -> MaterialsHud.render(new Gfx(graphics)));
    }
}
