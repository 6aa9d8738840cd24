// Stand-in for Minecraft's cycle button: each click steps to the next value; the label reads
// "Name: Value".
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> stringifier;
    private final TooltipSupplier<T> tooltips;
    private final OnValueChange<T> onChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
            Function<T, Component> stringifier, TooltipSupplier<T> tooltips, OnValueChange<T> onChange) {
        super(x, y, width, height, Component.empty());
        this.name = name;
        this.values = values;
        this.stringifier = stringifier;
        this.tooltips = tooltips;
        this.onChange = onChange;
        show(value);
    }

    public static <T> Builder<T> builder(Function<T, Component> stringifier, T initialValue) {
        return new Builder<>(stringifier, initialValue);
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return CycleButton.<Boolean>builder(v -> v ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF, initialValue)
                .withValues(List.of(true, false));
    }

    private void show(T next) {
        this.value = next;
        setMessage(Component.empty().append(name).append(": ").append(stringifier.apply(next)));
        setTooltip(tooltips.apply(next));
    }

    @Override
    public void onPress() {
        // Each press always steps forward here; Minecraft's cycle button steps backward while
        // Shift is held.
        T next = values.get((values.indexOf(value) + 1) % values.size());
        show(next);
        onChange.onValueChange(this, next);
    }

    public T getValue() {
        return value;
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        @Nullable
        Tooltip apply(T value);
    }

    public static final class Builder<T> {
        private final Function<T, Component> stringifier;
        private final T initialValue;
        private List<T> values = List.of();
        private TooltipSupplier<T> tooltips = v -> null;

        private Builder(Function<T, Component> stringifier, T initialValue) {
            this.stringifier = stringifier;
            this.initialValue = initialValue;
        }

        public Builder<T> withValues(Collection<T> values) {
            this.values = new ArrayList<>(values);
            return this;
        }

        public Builder<T> withTooltip(TooltipSupplier<T> tooltips) {
            this.tooltips = tooltips;
            return this;
        }

        /**
         * No check that any values were given, whereas Minecraft's builder throws
         * IllegalStateException when the value list is empty.
         */
        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onChange) {
            return new CycleButton<>(x, y, width, height, name, values, initialValue, stringifier, tooltips, onChange);
        }
    }
}
