package com.telretra.client.gui;

import java.util.Collection;
import java.util.function.Function;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.network.chat.Component;

/**
 * Small builders shared by the screens.
 */
final class Widgets {
    private Widgets() {
    }

    /**
     * A value cycle button: clicking steps through the values.
     */
    static <T> CycleButton.Builder<T> cycle(Function<T, Component> name, Collection<T> values, T initial) {
        // Clicks step through the values in the collection's iteration order, starting at the
        // initial value.
        return CycleButton.<T>builder(name, initial).withValues(values);
    }
}
