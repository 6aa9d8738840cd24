// Stand-in for Minecraft's client: the player, the level, the GUI and the accessors the mod reads.
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    public final Font font = new Font();
    public final Gui gui;
    public final GameRenderer gameRenderer = new GameRenderer();
    private final TextureManager textures = new TextureManager();
    private final ModelManager models = new ModelManager();
    private final BlockColors blockColors = new BlockColors();
    private final MinecraftServer server;
    private boolean controlDown;
    private boolean shiftDown;

    public Minecraft(MinecraftServer server, int guiWidth, int guiHeight) {
        this.server = server;
        this.gui = new Gui(this, guiWidth, guiHeight);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public TextureManager getTextureManager() {
        return textures;
    }

    public ModelManager getModelManager() {
        return models;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    /**
     * The modifier flags here change only through setModifiers; Minecraft itself reads whether a
     * Control or Shift key is held from the live keyboard state.
     */
    public boolean hasControlDown() {
        return controlDown;
    }

    public boolean hasShiftDown() {
        return shiftDown;
    }

    public void setModifiers(boolean control, boolean shift) {
        this.controlDown = control;
        this.shiftDown = shift;
    }
}
