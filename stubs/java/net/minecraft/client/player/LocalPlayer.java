// Stand-in for Minecraft's client-side player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(Body body) {
        super(body);
    }

    @Override
    public ClientLevel level() {
        return Minecraft.getInstance().level;
    }
}
