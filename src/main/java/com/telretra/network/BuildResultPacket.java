/*
 * Carries a single success flag to the client: encode writes one boolean, decode reads it back,
 * and handle passes it to ClientRoadState.
 */
package com.telretra.network;

import com.telretra.client.ClientRoadState;

import net.minecraft.network.FriendlyByteBuf;

/** Server → client: whether the last build request succeeded. */
public record BuildResultPacket(boolean success) {

    public static void encode(BuildResultPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.success);
    }

    public static BuildResultPacket decode(FriendlyByteBuf buf) {
        // Reads exactly the one boolean that encode wrote, so the two must stay in step.
        return new BuildResultPacket(buf.readBoolean());
    }

    public static void handle(BuildResultPacket msg) {
        ClientRoadState.onBuildResult(msg.success);
    }
}
