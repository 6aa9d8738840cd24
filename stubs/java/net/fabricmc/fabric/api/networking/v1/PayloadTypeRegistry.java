// Stand-in for Fabric's payload type registry: each direction keeps its codecs by payload id.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();

    private final Map<Identifier, StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    /**
     * Returns nothing, unlike Fabric, which returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " is already registered");
        }
    }

    /** Encodes the payload with its codec into a fresh buffer and decodes it again, as a connection does. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T transfer(T payload) {
        StreamCodec<FriendlyByteBuf, T> codec = (StreamCodec<FriendlyByteBuf, T>) codec(payload.type().id());
        // A plain buffer without registry access, unlike a real play connection's.
        FriendlyByteBuf buf = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        codec.encode(buf, payload);
        return (T) decode(payload.type().id(), buf);
    }

    /** Decodes what arrived under that id; bytes left over are refused, as on a real connection. */
    public CustomPacketPayload decode(Identifier id, FriendlyByteBuf buf) {
        CustomPacketPayload payload = codec(id).decode(buf);
        if (buf.readableBytes() > 0) {
            throw new io.netty.handler.codec.DecoderException("Payload " + id + " was larger than expected, "
                    + buf.readableBytes() + " bytes extra");
        }
        return payload;
    }

    private StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload> codec(Identifier id) {
        StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload> codec = codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered in this direction");
        }
        return codec;
    }
}
