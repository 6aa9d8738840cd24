// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, Body body) {
        super(body);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        // Null for dimensions this server lacks, unlike Minecraft.
        return server.getLevel(body.dimension);
    }
}
