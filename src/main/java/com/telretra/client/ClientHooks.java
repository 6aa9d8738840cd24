package com.telretra.client;

import com.telretra.client.gui.RoadSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Entry points fired from the Fabric client callbacks in {@code TelreTraClient}.
 */
public final class ClientHooks {
    private ClientHooks() {
    }

    /** Ticks the client road state and handles the mod's key bindings. */
    public static void onClientTick() {
        Minecraft mc = Minecraft.getInstance();
        // Ticks also arrive with no player, for example on the title screen. Key presses are left
        // queued until a player exists.
        if (mc.player == null) {
            return;
        }
        ClientRoadState.tick();
        // Each loop drains every queued press, so presses never carry over to a later tick. The
        // settings screen opens only when nothing else is shown, so repeated presses don't stack
        // screens.
        while (KeyBindings.OPEN_SETTINGS.consumeClick()) {
            if (ClientCompat.screen() == null) {
                ClientCompat.setScreen(new RoadSettingsScreen());
            }
        }
        while (KeyBindings.BUILD.consumeClick()) {
            // Presses made without the tool in hand are still consumed and then dropped.
            if (ClientRoadState.isHoldingTool()) {
                ClientRoadState.requestBuild();
            }
        }
        while (KeyBindings.UNDO.consumeClick()) {
            if (ClientRoadState.isHoldingTool()) {
                ClientRoadState.requestUndo();
            }
        }
    }

    /**
     * @return whether the scroll was consumed: the caller must then swallow the
     *         event so the hotbar slot does not change with it
     */
    public static boolean onScroll(boolean shiftDown) {
        Minecraft mc = Minecraft.getInstance();
        // While a screen is open, scrolling belongs to that screen.
        if (ClientCompat.screen() != null || mc.player == null) {
            return false;
        }
        if (shiftDown && ClientRoadState.isHoldingTool()) {
            ClientCompat.setScreen(new RoadSettingsScreen());
            return true;
        }
        return false;
    }

    public static void onLogout() {
        ClientRoadState.reset();
    }

    /** Respawn clones the player; a different dimension clears the design. */
    public static void onPlayerClone(Level oldLevel, Level newLevel) {
        onDimensionChange(oldLevel.dimension(), newLevel.dimension());
    }

    public static void onDimensionChange(ResourceKey<Level> oldDimension, ResourceKey<Level> newDimension) {
        // A respawn in the same dimension keeps the design.
        if (oldDimension != newDimension) {
            ClientRoadState.clearDesign();
        }
    }
}
