/*
 * Carries a road request from client to server. Encode writes a point count, then each block
 * position, then the settings, and decode reads them back in that same order. On the server,
 * handle asks RoadPlacer to build and always answers the sender with a BuildResultPacket holding
 * the outcome.
 */
package com.telretra.network;

import com.telretra.road.RoadSettings;
import com.telretra.server.RoadPlacer;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/** Client → server: the road's points plus its settings. */
public record BuildRoadPacket(List<BlockPos> points, RoadSettings settings) {

    private static final int MAX_POINTS = 512;

    public static void encode(BuildRoadPacket msg, FriendlyByteBuf buf) {
        buf.writeVarInt(msg.points.size());
        for (BlockPos p : msg.points) buf.writeBlockPos(p);
        msg.settings.write(buf);
    }

    public static BuildRoadPacket decode(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        // Rejects a negative or oversized count before allocating, so the list capacity stays
        // bounded by MAX_POINTS; a count of 513 fails decoding.
        if (n < 0 || n > MAX_POINTS) throw new DecoderException("Too many road points: " + n);
        List<BlockPos> points = new ArrayList<>(n);
        for (int i = 0; i < n; i++) points.add(buf.readBlockPos());
        return new BuildRoadPacket(points, RoadSettings.read(buf));
    }

    public static void handle(BuildRoadPacket msg, ServerPlayer sender) {
        boolean ok = RoadPlacer.build(sender, msg.points, msg.settings);
        ModNetwork.sendTo(sender, new BuildResultPacket(ok));
    }
}
