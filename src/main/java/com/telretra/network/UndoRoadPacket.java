/*
 * Signals an undo request with no payload. Encode writes nothing, decode builds an empty record,
 * and handle asks RoadPlacer to undo for the sending player with no reply sent.
 */
package com.telretra.network;

import com.telretra.server.RoadPlacer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/** Client → server: undo the sender's last road build. */
public record UndoRoadPacket() {

    public static void encode(UndoRoadPacket msg, FriendlyByteBuf buf) {
    }

    public static UndoRoadPacket decode(FriendlyByteBuf buf) {
        return new UndoRoadPacket();
    }

    public static void handle(UndoRoadPacket msg, ServerPlayer sender) {
        RoadPlacer.undo(sender);
    }
}
