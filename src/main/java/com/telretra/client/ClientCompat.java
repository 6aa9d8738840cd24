package com.telretra.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

/**
 * Small helpers around the client's GUI and renderer accessors.
 */
public final class ClientCompat {
    private ClientCompat() {
    }

    /**
     * Null when no screen is open.
     */
    @Nullable
    public static Screen screen() {
        return Minecraft.getInstance().gui.screen();
    }

    /** Whether the HUD is hidden (F1). */
    public static boolean isHudHidden() {
        return Minecraft.getInstance().gui.hud.isHidden();
    }

    /** The world's framebuffer. */
    public static RenderTarget mainRenderTarget() {
        return Minecraft.getInstance().gameRenderer.mainRenderTarget();
    }

    /**
     * Passing null closes the open screen and returns to the game.
     */
    public static void setScreen(@Nullable Screen screen) {
        Minecraft.getInstance().gui.setScreen(screen);
    }
}
