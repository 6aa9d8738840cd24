/*
 * Checks the road-building network traffic end to end and byte by byte. A scripted Session drives
 * a client through the loopback to the server. Direct encode and decode calls on a Netty-backed
 * FriendlyByteBuf check the payload layout. The build path runs from the road tool's control
 * points, through the client preview plan, to the server's result message and the cleared design.
 * The decoder tests show the limits and clamps applied on read, and that oversized input drops the
 * connection, so a test that triggers it must rejoin before sending again.
 */
package com.telretra.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telretra.Session;
import com.telretra.client.ClientRoadState;
import com.telretra.road.PalettePattern;
import com.telretra.road.RoadSettings;
import com.telretra.road.RoadShape;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The build, undo and result payloads on the wire. */
class WireFormatTest {
    /**
     * The settings fields follow the order RoadSettings.read takes them further down: width 5, age
     * 1, the asphalt style, three flags, zero custom blocks, the custom edge id, shape and pattern
     * ordinals 0, then the last two flags.
     */
    private static final String SETTINGS = "v:5 v:1 s:asphalt b:1 b:1 b:1 v:0 s:minecraft:stone v:0 v:0 b:0 b:1";

    /**
     * JUnit makes a new instance for each test, so every test gets its own session, and leave()
     * disconnects it afterwards.
     */
    private final Session s = new Session();

    @AfterEach
    void leave() {
        s.run("disconnect");
    }

    @Test
    void theBuildRequestCrossesTheLoopbackAndTheServerBuildsThePreviewedPlan() {
        // Two uses of the road tool place the start and end control points.
        s.run("give telretra:road_tool", "use 0 63 0", "use 20 63 6");
        // This is read before the key press, because a successful build clears the client design.
        int planned = ClientRoadState.plan().totalBlocks();
        // The server's reported count equals the client's preview count only when both planned the
        // same road from the same points and settings.
        assertEquals("[chat] Road built: " + planned + " blocks changed\n", s.run("key b"));
        // The result payload came back: a successful build clears the design.
        assertEquals(List.of(), ClientRoadState.points());
    }

    @Test
    void theDecoderRefusesTooManyPointsOrCustomBlocks() {
        assertEquals("connection lost: Too many road points: 513\ndisconnected\n",
                s.run("send telretra:build_v4 v:513 p:0,63,0*513 " + SETTINGS));
        // The failed decode left the session disconnected, so it must join again before the next
        // send.
        s.run("join");
        // 512 equal points are accepted and collapse into one point, which builds nothing.
        assertEquals("[chat] Nothing to build: every block is already in place\n",
                s.run("send telretra:build_v4 v:512 p:0,63,0*512 " + SETTINGS));
        // Eleven custom blocks is one over the limit, so this decode fails the same way even
        // though the point count is fine.
        assertEquals("connection lost: Too many custom road blocks: 11\ndisconnected\n",
                s.run("send telretra:build_v4 v:2 p:0,63,0 p:9,63,0 v:5 v:1 s:custom b:1 b:1 b:1 v:11 s:minecraft:stone v:10*11 s:minecraft:stone v:0 v:0 b:0 b:1"));
    }

    @Test
    void settingsAndPointsComeBackAsTheyWereSent() {
        RoadSettings sent = new RoadSettings();
        sent.width = 9;
        sent.age = 7;
        sent.styleId = "custom";
        sent.edges = false;
        sent.clearAbove = false;
        sent.fillBelow = true;
        sent.shape = RoadShape.SQUARE_YARD;
        sent.pattern = PalettePattern.VERTICAL_LINES;
        sent.bridges = true;
        sent.smartCurving = false;
        sent.customEdge = "minecraft:" + "a".repeat(200);
        // Points at both build-height bounds and at large horizontal coordinates check that
        // negative and wide values survive encoding.
        List<BlockPos> points = List.of(new BlockPos(-5, -64, 7), new BlockPos(30_000, 319, -30_000));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        BuildRoadPacket.encode(new BuildRoadPacket(points, sent), buf);
        BuildRoadPacket got = BuildRoadPacket.decode(buf);

        assertEquals(points, got.points());
        RoadSettings r = got.settings();
        assertEquals(List.of(9, 7, "custom", false, false, true, RoadShape.SQUARE_YARD, PalettePattern.VERTICAL_LINES, true, false),
                List.of(r.width, r.age, r.styleId, r.edges, r.clearAbove, r.fillBelow, r.shape, r.pattern, r.bridges, r.smartCurving));
        // These custom blocks were never set on sent; they are the defaults of a new RoadSettings
        // and still cross the wire.
        assertEquals(List.of("minecraft:stone_bricks=70", "minecraft:andesite=30"),
                r.customBlocks.stream().map(e -> e.id + "=" + e.percent).toList());
        // Ids longer than 128 characters are cut when written.
        assertEquals(sent.customEdge.substring(0, 128), r.customEdge);
        // Nothing is left over, so decode reads exactly the bytes encode wrote.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void outOfRangeValuesAreClampedAndUnknownOrdinalsFallBack() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The values are written in read order: width 99, age -4, style, three flags, one custom
        // block at 150 percent, the edge id, shape ordinal 7, pattern ordinal -1, and two flags.
        buf.writeVarInt(99).writeVarInt(-4).writeUtf("old_town", 32)
                .writeBoolean(true).writeBoolean(true).writeBoolean(true)
                .writeVarInt(1).writeUtf("minecraft:bricks", 128).writeVarInt(150)
                .writeUtf("minecraft:stone", 128).writeVarInt(7).writeVarInt(-1).writeBoolean(false).writeBoolean(true);
        RoadSettings r = RoadSettings.read(buf);
        // Width is held to 15 and age raised to 1, the percent is capped at 100, and the
        // out-of-range ordinals give ROAD and RANDOM.
        assertEquals(List.of(15, 1, 100, RoadShape.ROAD, PalettePattern.RANDOM),
                List.of(r.width, r.age, r.customBlocks.get(0).percent, r.shape, r.pattern));

        FriendlyByteBuf negative = new FriendlyByteBuf(Unpooled.buffer());
        negative.writeVarInt(5).writeVarInt(1).writeUtf("asphalt", 32)
                .writeBoolean(true).writeBoolean(true).writeBoolean(true).writeVarInt(-1);
        // A negative custom-block count is rejected rather than clamped, so this buffer ends right
        // after it.
        assertThrows(DecoderException.class, () -> RoadSettings.read(negative));
    }
}
