/*
 * Runs a settings screen with a control column on the right and a road preview panel filling the
 * rest. init lays out the controls row by row from the shared RoadSettings object returned by
 * ClientRoadState.settings(). Each control writes straight into that object and then calls
 * changed(), which marks the client road state dirty and recomputes which controls are enabled.
 * tick rechecks only the build buttons. drawBackground paints the preview and the plan's block
 * counts, and the mouse hooks hand their input to the preview panel.
 */
package com.telretra.client.gui;

import com.telretra.client.ClientCompat;
import com.telretra.client.ClientRoadState;
import com.telretra.client.KeyBindings;
import com.telretra.road.PlannedBlock;
import com.telretra.road.RoadPlan;
import com.telretra.road.RoadSettings;
import com.telretra.road.RoadShape;
import com.telretra.road.style.CustomStyle;
import com.telretra.road.style.RoadStyle;
import com.telretra.road.style.RoadStyles;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * Control column on the right, road preview filling the rest of the screen.
 */
public class RoadSettingsScreen extends CompatScreen {
    private static final int PAD = 8;
    private static final int ROW = 24;

    private final RoadPreviewPanel preview = new RoadPreviewPanel();

    private IntSlider widthSlider;
    private IntSlider ageSlider;
    private CycleButton<Boolean> edgesButton;
    private Button paletteButton;
    private Button confirmButton;
    private Button undoButton;

    private int controlsX, controlsW, countsY;
    private int panelX, panelY, panelW, panelH;

    public RoadSettingsScreen() {
        super(Component.translatable("screen.telretra.settings"));
    }

    @Override
    protected void init() {
        RoadSettings s = ClientRoadState.settings();

        // The column is capped at 200 pixels and at half the screen minus two pads. For example, a
        // width of 320 gives min(200, 160 - 16) = 144, so controlsX = 320 - 144 - 8 = 168.
        controlsW = Math.min(200, this.width / 2 - PAD * 2);
        controlsX = this.width - controlsW - PAD;
        panelX = PAD;
        panelY = 22;
        // The preview starts at the left pad and stops three pads short of the controls, so with
        // controlsX 168 it is 144 wide.
        panelW = controlsX - PAD * 3;
        panelH = this.height - panelY - PAD;

        // Each row holds two controls split by a 4-pixel gap, so each is (controlsW - 4) / 2 wide,
        // for example 70 when controlsW is 144.
        int half = (controlsW - 4) / 2;
        int y = 22;

        // The cycle starts on the style looked up from the stored id, and choosing a style stores
        // only its id back into the settings.
        addRenderableWidget(Widgets.<RoadStyle>cycle(RoadStyle::displayName, RoadStyles.all(),
                RoadStyles.get(s.styleId))
                .create(controlsX, y, half, 20, Component.translatable("gui.telretra.style"),
                (b, style) -> { s.styleId = style.id(); changed(); }));
        addRenderableWidget(Widgets.cycle(RoadShape::displayName, List.of(RoadShape.values()), s.shape)
                .withTooltip(shape -> Tooltip.create(Component.translatable("gui.telretra.shape.tooltip")))
                .create(controlsX + half + 4, y, half, 20, Component.translatable("gui.telretra.shape"),
                (b, shape) -> { s.shape = shape; changed(); }));
        y += ROW;

        widthSlider = addRenderableWidget(new IntSlider(controlsX, y, half, 20,
                RoadSettings.MIN_WIDTH, RoadSettings.MAX_WIDTH, s.width,
                v -> Component.translatable("gui.telretra.width", v), v -> { s.width = v; changed(); }));
        ageSlider = addRenderableWidget(new IntSlider(controlsX + half + 4, y, half, 20,
                RoadSettings.MIN_AGE, RoadSettings.MAX_AGE, s.age,
                v -> Component.translatable("gui.telretra.age", v), v -> { s.age = v; changed(); }));
        ageSlider.setTooltip(Tooltip.create(Component.translatable("gui.telretra.age.tooltip")));
        y += ROW;

        edgesButton = addRenderableWidget(CycleButton.onOffBuilder(s.edges)
                .create(controlsX, y, half, 20, Component.translatable("gui.telretra.edges"),
                (b, v) -> { s.edges = v; changed(); }));
        paletteButton = addRenderableWidget(Button.builder(Component.translatable("gui.telretra.palette"),
                b -> ClientCompat.setScreen(new CustomPaletteScreen(this)))
                .bounds(controlsX + half + 4, y, half, 20).build());
        y += ROW;

        addRenderableWidget(Button.builder(Component.translatable("gui.telretra.advanced"),
                b -> ClientCompat.setScreen(new AdvancedOptionsScreen(this)))
                .bounds(controlsX, y, controlsW, 20)
                .tooltip(Tooltip.create(Component.translatable("gui.telretra.advanced.tooltip"))).build());
        y += ROW;

        // The extra 30 pixels leave room for the two status lines that drawBackground writes at
        // countsY and countsY + 12.
        countsY = y + 2;
        y += 30;
        // Confirm asks for a build and then closes the screen, so the player returns to the world
        // once the request is sent.
        confirmButton = addRenderableWidget(Button.builder(Component.translatable("gui.telretra.confirm"),
                b -> { ClientRoadState.requestBuild(); this.onClose(); })
                .bounds(controlsX, y, half, 20).build());
        undoButton = addRenderableWidget(Button.builder(Component.translatable("gui.telretra.undo"),
                b -> ClientRoadState.requestUndo())
                .bounds(controlsX + half + 4, y, half, 20).build());
        y += ROW;

        addRenderableWidget(Button.builder(Component.translatable("gui.telretra.clear_design"),
                b -> ClientRoadState.clearDesign())
                .bounds(controlsX, y, half, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.telretra.done"), b -> this.onClose())
                .bounds(controlsX + half + 4, y, half, 20).build());
        y += ROW;

        addRenderableWidget(Button.builder(Component.translatable("gui.telretra.materials_button"),
                b -> ClientCompat.setScreen(new MaterialsScreen(this)))
                .bounds(controlsX, y, controlsW, 20).build());

        // This must come last because refreshStates reads the slider and button fields assigned
        // above.
        refreshStates();
    }

    private void changed() {
        ClientRoadState.markDirty();
        refreshStates();
    }

    private void refreshStates() {
        // Style and shape are read again from the settings on each call, so the enabled flags
        // always match the latest choices.
        RoadStyle style = RoadStyles.get(ClientRoadState.settings().styleId);
        boolean yard = ClientRoadState.settings().shape.isYard();

        widthSlider.active = !yard;               // width doesn't apply to yards
        ageSlider.active = style.usesAge();
        edgesButton.active = style.hasEdges();
        // The palette editor only makes sense for the custom style, so its button is enabled only
        // when that style is selected.
        paletteButton.active = CustomStyle.ID.equals(style.id());
        refreshBuildButtons();
    }

    private void refreshBuildButtons() {
        boolean creative = ClientRoadState.isCreative();
        // Confirm follows ClientRoadState.canBuild(), while undo depends only on creative mode.
        confirmButton.active = ClientRoadState.canBuild();
        undoButton.active = creative;
        // One tooltip covers both creative-only actions.
        Tooltip survival = creative ? null
                : Tooltip.create(Component.translatable("gui.telretra.creative_only"));
        // In creative mode the tooltip is null, which removes any creative-only hint set earlier.
        confirmButton.setTooltip(survival);
        undoButton.setTooltip(survival);
    }

    @Override
    public void tick() {
        // The game mode can change while the screen is open.
        refreshBuildButtons();
    }

    @Override
    protected void drawBackground(Gfx g, int mouseX, int mouseY, float partialTick) {
        // Controls panel backing; the preview panel stays see-through.
        g.fill(controlsX - PAD / 2, 18, this.width - PAD / 2, this.height - PAD / 2, 0xA0000000);
        // The preview is drawn as part of the background, so the widgets render on top of it.
        preview.render(g, this.font, panelX, panelY, panelW, panelH);

        g.centeredText(this.font, this.title, this.width / 2, 6, 0xFFFFFF);

        RoadPlan plan = ClientRoadState.plan();
        // A plan error takes the place of the counts. When there is no error and no blocks,
        // nothing is written.
        if (plan.error() != null) {
            g.text(this.font, plan.error(), controlsX, countsY, 0xFF5555);
        } else if (!plan.blocks().isEmpty()) {
            int left = ClientRoadState.remainingTotal();
            // For example, 0 blocks left shows the complete message in green, while 40 left of 100
            // shows the count in white.
            Component status = left == 0
                    ? Component.translatable("gui.telretra.complete")
                    : Component.translatable("gui.telretra.blocks", left, plan.totalBlocks());
            g.text(this.font, status, controlsX, countsY, left == 0 ? 0x55FF55 : 0xFFFFFF);

            // Surface and edge blocks are summed into one figure, so the breakdown line shows
            // three numbers: surface, clear and fill.
            int surface = ClientRoadState.remaining(PlannedBlock.Kind.SURFACE)
                    + ClientRoadState.remaining(PlannedBlock.Kind.EDGE);
            g.text(this.font, Component.translatable("gui.telretra.breakdown",
                            surface,
                            ClientRoadState.remaining(PlannedBlock.Kind.CLEAR),
                            ClientRoadState.remaining(PlannedBlock.Kind.FILL)),
                    controlsX, countsY + 12, 0xAAAAAA);
        }
    }

    @Override
    protected boolean onMouseClicked(double mouseX, double mouseY, int button) {
        // The click goes to the preview, and its result tells the caller whether the click was
        // used.
        return preview.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected boolean onMouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only the drag deltas are passed on, since the preview works from relative movement.
        return preview.mouseDragged(dragX, dragY);
    }

    @Override
    protected void onMouseReleased(double mouseX, double mouseY, int button) {
        // Releasing the mouse anywhere is reported to the preview, which lets it end a drag that
        // left the panel.
        preview.mouseReleased();
    }

    @Override
    protected boolean onScroll(double mouseX, double mouseY, double delta) {
        return preview.mouseScrolled(mouseX, mouseY, delta);
    }

    @Override
    protected boolean onKeyPressed(int keyCode, int scanCode, int modifiers) {
        // The key bound to opening this screen also closes it, and any other key is reported as
        // unhandled.
        if (matches(KeyBindings.OPEN_SETTINGS, keyCode, scanCode)) {
            this.onClose();
            return true;
        }
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game from pausing while the screen is open.
        return false;
    }
}
