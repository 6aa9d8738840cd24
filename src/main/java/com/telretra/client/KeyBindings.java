/*
 * Declares the mod's three key mappings under one shared category, with default keys looked up by
 * input name. TelreTraClient registers them and ClientHooks drains their clicks each tick.
 */
package com.telretra.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * The mod's key bindings.
 */
public final class KeyBindings {
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("telretra", "main"));

    /**
     * Only the type and code of these keys are passed on, as the mappings' defaults.
     */
    private static final InputConstants.Key G = InputConstants.getKey("key.keyboard.g");
    private static final InputConstants.Key B = InputConstants.getKey("key.keyboard.b");
    private static final InputConstants.Key Z = InputConstants.getKey("key.keyboard.z");

    public static final KeyMapping OPEN_SETTINGS =
            new KeyMapping("key.telretra.settings", G.getType(), G.getValue(), CATEGORY);

    public static final KeyMapping BUILD =
            new KeyMapping("key.telretra.build", B.getType(), B.getValue(), CATEGORY);

    /** Ctrl+Z: a press only counts while Control is held. */
    public static final KeyMapping UNDO =
            new KeyMapping("key.telretra.undo", Z.getType(), Z.getValue(), CATEGORY) {
                @Override
                public boolean consumeClick() {
                    // The super call runs first, so a press made without Control is still drained
                    // from the queue and discarded rather than left waiting for Control.
                    return super.consumeClick() && Minecraft.getInstance().hasControlDown();
                }
            };

    private KeyBindings() {
    }
}
