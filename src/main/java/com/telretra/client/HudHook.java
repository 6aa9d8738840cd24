package com.telretra.client;

import com.telretra.client.gui.Gfx;
import com.telretra.client.gui.MaterialsHud;

import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only, GUI-event hook: registers the materials list as a HUD layer. */
@Mod.EventBusSubscriber(modid = "telretra", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class HudHook {

    private HudHook() {}

    @SubscribeEvent
    public static void addLayers(AddGuiOverlayLayersEvent event) {
        // The layer is registered as telretra:materials. Each draw wraps the supplied graphics
        // in a fresh Gfx, and the frame timing argument is ignored.
        event.getLayeredDraw().add(Identifier.fromNamespaceAndPath("telretra", "materials"),
                (graphics, deltaTracker) -> MaterialsHud.render(new Gfx(graphics)));
    }
}
