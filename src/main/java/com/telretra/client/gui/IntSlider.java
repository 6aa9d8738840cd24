package com.telretra.client.gui;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/**
 * A slider over the whole numbers from min to max, labelled by a function of its value.
 */
public class IntSlider extends AbstractSliderButton {
    private final int min;
    private final int max;
    private final IntFunction<Component> label;
    private final IntConsumer onChange;

    public IntSlider(int x, int y, int width, int height, int min, int max, int value,
                     IntFunction<Component> label, IntConsumer onChange) {
        super(x, y, width, height, Component.empty(), 0);
        this.min = min;
        this.max = max;
        this.label = label;
        this.onChange = onChange;
        setIntValue(value);
    }

    public int getIntValue() {
        return min + (int) Math.round(value * (max - min));
    }

    /** Moves the slider and its label only; the consumer is not told. */
    public void setIntValue(int v) {
        this.value = (double) (Math.max(min, Math.min(max, v)) - min) / (max - min);
        updateMessage();
    }

    @Override
    protected void updateMessage() {
        setMessage(label.apply(getIntValue()));
    }

    @Override
    protected void applyValue() {
        onChange.accept(getIntValue());
    }
}
