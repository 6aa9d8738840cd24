// Stand-in for Minecraft's integrated server: the levels of the overworld and the nether, and the player.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private ServerPlayer player;

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        // Only the overworld and nether exist here, so the End gives null, unlike a vanilla
        // server.
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerPlayer player() {
        return player;
    }

    public void setPlayer(@Nullable ServerPlayer player) {
        this.player = player;
    }

    /** Where the player stands; chunks load around it. */
    public Vec3 playerPosition() {
        return player == null ? Vec3.ZERO : player.position();
    }
}
