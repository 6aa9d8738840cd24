/*
 * Builds a centered panel of four on/off toggles that edit the shared client road settings in
 * place, plus a Done button that returns to the opening screen. Every toggle change calls
 * ClientRoadState.markDirty. The curving and bridge toggles are greyed out when the current shape
 * is a yard. The backdrop height in drawBackground assumes the four rows laid out in init, so
 * adding a row means changing both.
 */
package com.telretra.client.gui;

import com.telretra.client.ClientCompat;
import com.telretra.client.ClientRoadState;
import com.telretra.road.RoadSettings;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Extra section opened from another screen with the curving, bridge and
 * cleanup toggles.
 */
public class AdvancedOptionsScreen extends CompatScreen {

    private static final int W = 200;
    private static final int ROW = 24;

    private final Screen parent;
    private int left;
    private int top;

    public AdvancedOptionsScreen(Screen parent) {
        super(Component.translatable("screen.telretra.advanced"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        RoadSettings s = ClientRoadState.settings();
        boolean yard = s.shape.isYard();

        left = (width - W) / 2;
        // Centers the panel's 96-pixel toggle block plus 24 pixels vertically, with a floor of 30;
        // for example, height 240 gives (240-120)/2 = 60.
        top = Math.max(30, (height - 96 - 24) / 2);
        int y = top;

        CycleButton<Boolean> smart = addRenderableWidget(toggle(s.smartCurving, "smart", y,
                v -> s.smartCurving = v));
        // For yard shapes this toggle is disabled rather than hidden, and its stored value is left
        // unchanged.
        smart.active = !yard;
        y += ROW;
        CycleButton<Boolean> bridges = addRenderableWidget(toggle(s.bridges, "bridges", y,
                v -> s.bridges = v));
        bridges.active = !yard;
        y += ROW;
        addRenderableWidget(toggle(s.clearAbove, "clear", y,
                v -> s.clearAbove = v));
        y += ROW;
        addRenderableWidget(toggle(s.fillBelow, "fill", y,
                v -> s.fillBelow = v));
        // The extra 6 pixels separate the Done button from the last toggle.
        y += ROW + 6;

        addRenderableWidget(Button.builder(Component.translatable("gui.telretra.done"),
                        b -> onClose())
                .bounds(left + (W - 100) / 2, y, 100, 20).build());
    }

    /**
     * The label and tooltip come from the keys gui.telretra.<key> and gui.telretra.<key>.tooltip.
     * The callback writes the value before flagging the settings dirty.
     */
    private CycleButton<Boolean> toggle(boolean value, String key, int y, Consumer<Boolean> set) {
        return CycleButton.onOffBuilder(value)
                .withTooltip(v -> Tooltip.create(Component.translatable("gui.telretra." + key + ".tooltip")))
                .create(left, y, W, 20, Component.translatable("gui.telretra." + key), (b, v) -> {
                    set.accept(v);
                    ClientRoadState.markDirty();
                });
    }

    @Override
    protected void drawBackground(Gfx g, int mouseX, int mouseY, float partialTick) {
        // Covers the title through the Done button: top-22 to top+130, with an 8-pixel side margin
        // and a translucent black fill.
        g.fill(left - 8, top - 22, left + W + 8, top + (ROW * 4) + 34, 0xC0000000);
        g.centeredText(font, title, width / 2, top - 16, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        // Reopens the screen this was opened from instead of closing to the game.
        ClientCompat.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
