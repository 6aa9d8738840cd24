package com.telretra.mixin;

import com.telretra.client.ClientHooks;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the client hooks consume vertical scroll events before the vanilla
 * handler runs.
 */
@Mixin(MouseHandler.class)
abstract class MouseHandlerMixin {

    // Passes whether shift is held; cancels the vanilla handling when the hooks consume the scroll.
    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void telretra$onScroll(long window, double xOffset, double yOffset,
                                 CallbackInfo ci) {
        // Horizontal-only scrolls skip the hooks entirely and always reach vanilla handling.
        if (yOffset != 0 && ClientHooks.onScroll(Screen.hasShiftDown())) {
            // Cancelling at HEAD skips the whole vanilla method, so the same scroll isn't handled
            // twice.
            ci.cancel();
        }
    }
}
