// Stand-in for Minecraft's player. The one player of the start is seen by the server (ServerPlayer)
// and the client (LocalPlayer); both read the same body: inventory, game mode, position, Shift.
package net.minecraft.world.entity.player;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player {
    /** Where chat and action bar lines go; the start points it at its output. */
    public static Consumer<String> messages = System.out::println;

    protected final Body body;

    protected Player(Body body) {
        this.body = body;
    }

    public abstract Level level();

    public Body body() {
        return body;
    }

    public Inventory getInventory() {
        return body.inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public ItemStack getMainHandItem() {
        return body.inventory.getSelectedItem();
    }

    public ItemStack getOffhandItem() {
        return body.inventory.getOffhand();
    }

    public boolean isSpectator() {
        return body.gameMode == GameType.SPECTATOR;
    }

    public boolean isCreative() {
        return body.gameMode == GameType.CREATIVE;
    }

    public boolean isShiftKeyDown() {
        return body.shift;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public UUID getUUID() {
        return body.uuid;
    }

    public double getX() {
        return body.x;
    }

    public double getY() {
        return body.y;
    }

    public double getZ() {
        return body.z;
    }

    public Vec3 position() {
        return new Vec3(body.x, body.y, body.z);
    }

    public Vec3 getEyePosition() {
        return new Vec3(body.x, body.y + 1.62, body.z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(body.x, body.y, body.z);
    }

    public void sendSystemMessage(Component message) {
        messages.accept("[chat] " + message.getString());
    }

    public void sendOverlayMessage(Component message) {
        messages.accept("[action bar] " + message.getString());
    }

    /** The state shared by the server's and the client's view of the player. */
    public static final class Body {
        public final Inventory inventory = new Inventory();
        public final UUID uuid;
        public GameType gameMode = GameType.CREATIVE;
        public ResourceKey<Level> dimension = Level.OVERWORLD;
        public double x = 0.5;
        public double y = 64;
        public double z = 0.5;
        public boolean shift;

        public Body(UUID uuid) {
            this.uuid = uuid;
        }
    }
}
