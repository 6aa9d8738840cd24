/*
 * Carries the Road Designer's three packet records between client and server over Fabric
 * networking. Each packet is wrapped in a CustomPacketPayload record whose stream codec delegates
 * to the packet's own encode and decode. register declares the payload types for each direction
 * and attaches the server receivers, and registerClient adds the client receiver for results.
 * Sending goes through wrap, which picks the payload by the packet's runtime class, so any object
 * other than the three packet records is rejected.
 */
package com.telretra.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ModNetwork {
    private ModNetwork() {}

    /**
     * Every channel id lives under the "telretra" namespace, so "build_v4" becomes
     * telretra:build_v4.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("telretra", path);
    }

    /**
     * Registers the Road Designer payload types and the server-side receivers for
     * the build and undo packets.
     */
    public static void register() {
        // Build and undo are declared serverbound and the result clientbound, and each receiver
        // registered below uses one of these types.
        PayloadTypeRegistry.serverboundPlay().register(Build.TYPE, Build.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(Undo.TYPE, Undo.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(Result.TYPE, Result.CODEC);
        // Each server receiver unwraps the payload and passes the inner packet and the sending
        // player to that packet class's static handler.
        ServerPlayNetworking.registerGlobalReceiver(Build.TYPE,
                (payload, context) -> BuildRoadPacket.handle(payload.packet(), context.player()));
        ServerPlayNetworking.registerGlobalReceiver(Undo.TYPE,
                (payload, context) -> UndoRoadPacket.handle(payload.packet(), context.player()));
    }

    /** Registers the client-side receiver for build results. */
    public static void registerClient() {
        // Only the result type gets a client receiver, matching the single clientbound
        // registration in register.
        ClientPlayNetworking.registerGlobalReceiver(Result.TYPE,
                (payload, context) -> BuildResultPacket.handle(payload.packet()));
    }

    /** Send one of this module's packet records to the server from the client. */
    public static void sendToServer(Object message) {
        ClientPlayNetworking.send(wrap(message));
    }

    /** Send a packet record to one client from the server. */
    public static void sendTo(ServerPlayer player, Object message) {
        ServerPlayNetworking.send(player, wrap(message));
    }

    /**
     * Pattern matching on the runtime class chooses the wrapper. Any other object, including null
     * (which matches no instanceof test), reaches the throw.
     */
    private static CustomPacketPayload wrap(Object message) {
        if (message instanceof BuildRoadPacket packet) return new Build(packet);
        if (message instanceof UndoRoadPacket packet) return new Undo(packet);
        if (message instanceof BuildResultPacket packet) return new Result(packet);
        throw new IllegalArgumentException("Not a Road Designer packet: " + message);
    }

    // --- Fabric CustomPacketPayload wrappers ---------------------------------

    record Build(BuildRoadPacket packet) implements CustomPacketPayload {
        /**
         * The "_v4" suffix is part of the channel id itself, so client and server only match
         * packets when both use the same ids.
         */
        static final CustomPacketPayload.Type<Build> TYPE =
                new CustomPacketPayload.Type<>(
                        ModNetwork.id("build_v4"));
        /**
         * Encoding writes the wrapped packet straight into the buffer and decoding rebuilds it, so
         * the wrapper adds no bytes of its own.
         */
        static final StreamCodec<FriendlyByteBuf, Build> CODEC =
                StreamCodec.of((buf, p) -> BuildRoadPacket.encode(p.packet(), buf),
                               buf -> new Build(BuildRoadPacket.decode(buf)));
        @Override public CustomPacketPayload.Type<Build> type() { return TYPE; }
    }

    record Undo(UndoRoadPacket packet) implements CustomPacketPayload {
        static final CustomPacketPayload.Type<Undo> TYPE =
                new CustomPacketPayload.Type<>(
                        ModNetwork.id("undo_v4"));
        static final StreamCodec<FriendlyByteBuf, Undo> CODEC =
                StreamCodec.of((buf, p) -> UndoRoadPacket.encode(p.packet(), buf),
                               buf -> new Undo(UndoRoadPacket.decode(buf)));
        @Override public CustomPacketPayload.Type<Undo> type() { return TYPE; }
    }

    record Result(BuildResultPacket packet) implements CustomPacketPayload {
        static final CustomPacketPayload.Type<Result> TYPE =
                new CustomPacketPayload.Type<>(
                        ModNetwork.id("build_result_v4"));
        static final StreamCodec<FriendlyByteBuf, Result> CODEC =
                StreamCodec.of((buf, p) -> BuildResultPacket.encode(p.packet(), buf),
                               buf -> new Result(BuildResultPacket.decode(buf)));
        @Override public CustomPacketPayload.Type<Result> type() { return TYPE; }
    }
}
