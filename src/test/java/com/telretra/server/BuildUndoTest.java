/*
 * Drives a Session through text commands to test building and undoing roads on the integrated
 * server. Two road-tool uses set the road's points and fill ClientRoadState's plan. Key b asks the
 * server to build that plan and ctrl+z undoes the last build. The request helper sends a hand-made
 * build_v4 payload, so the server's own refusals can be reached without the client's checks. Each
 * run returns the chat and action-bar lines the player saw, and the tests compare them exactly;
 * they also read ClientRoadState and UndoHistory, which is static state shared with the code under
 * test.
 */
package com.telretra.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telretra.Session;
import com.telretra.client.ClientRoadState;
import com.telretra.road.PlannedBlock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Building and undoing on the server. */
class BuildUndoTest {
    /**
     * Everything a build request carries after its two points, as typed tokens; the yard case
     * changes the first of the trailing v:0 v:0 b:0 to v:1, and that makes the request a yard.
     */
    private static final String SETTINGS = " v:5 v:1 s:asphalt b:1 b:1 b:1 v:0 s:minecraft:stone v:0 v:0 b:0 b:1";

    private final Session s = new Session();

    /**
     * The undo stacks and the client road state are static, so ending every test's session keeps
     * one test's edits from reaching the next.
     */
    @AfterEach
    void leave() {
        s.run("disconnect");
    }

    private static String request(String from, String to) {
        return "send telretra:build_v4 v:2 p:" + from + " p:" + to + SETTINGS;
    }

    @Test
    void bBuildsThePreviewEmptyingAChestInTheWayAndCtrlZRestoresIt() {
        s.run("give telretra:road_tool", "use 0 63 0", "use 20 63 0", "chest 10 64 0 dirt 7", "setblock 12 64 1 short_grass");
        // Read before building, because the build clears the points, and both the chat count and
        // the undo count must equal this total.
        int planned = ClientRoadState.plan().totalBlocks();
        assertEquals("[chat] Road built: " + planned + " blocks changed\n", s.run("key b"));
        assertEquals("10, 64, 0: minecraft:air\n10, 63, 0: minecraft:black_concrete\n", s.run("block 10 64 0", "block 10 63 0"));
        assertEquals(List.of(), ClientRoadState.points());
        assertTrue(s.run("render").startsWith("ghosts: nothing drawn\n"));
        // Plain z does nothing; undo needs ctrl held.
        assertEquals("", s.run("key z"));
        assertEquals("[chat] Undid " + planned + " blocks (0 undo steps left)\n", s.run("key z ctrl"));
        // Undo puts back the chest with its 7 dirt, the grass beside the road and the ground under
        // it.
        assertEquals("10, 64, 0: minecraft:chest holding 7 minecraft:dirt\n12, 64, 1: minecraft:short_grass\n10, 63, 0: minecraft:grass_block\n",
                s.run("block 10 64 0", "block 12 64 1", "block 10 63 0"));
        assertEquals("[chat] Nothing to undo\n", s.run("key z ctrl"));
    }

    @Test
    void eachRefusalHasItsMessageAndWritesNothing() {
        s.run("give telretra:road_tool", "key b");
        s.run("gamemode survival", "use 0 63 0", "use 20 63 0");
        assertEquals("[action bar] Building needs creative mode. Place the previewed blocks by hand.\n", s.run("key b"));
        assertEquals("[action bar] Undo only works in creative mode\n", s.run("key z ctrl"));
        // A crafted request meets the same rule on the server, before any other.
        assertEquals("[chat] You must be in creative mode to do that\n", s.run(request("0,63,0", "300,63,0")));
        s.run("gamemode creative");
        assertEquals("[chat] Road points must be within 256 blocks of you\n", s.run(request("0,63,0", "257,63,0")));
        assertEquals("[chat] Part of the road is in unloaded chunks. Move closer and try again.\n", s.run(request("0,63,0", "200,63,0")));
        assertEquals("[chat] Yard is too big (max radius 48)\n", s.run(request("0,63,0", "0,63,60").replace("v:0 v:0 b:0", "v:1 v:0 b:0")));
        // y 63 from x 0 to 20 and z -10 to 10 is a 21 by 21 square, 441 blocks, all still grass,
        // so none of the refused requests wrote a block.
        assertEquals("minecraft:grass_block: 441\n", s.run("count 0 63 -10 20 63 10"));
        s.run(request("0,63,0", "20,63,0"));
        assertEquals("[chat] Nothing to build: every block is already in place\n", s.run(request("0,63,0", "20,63,0")));
    }

    @Test
    void blocksGoInKindOrderSkippingThoseInPlaceAndElevenBuildsKeepTen() {
        s.run("fill 5 58 -3 5 63 3 air", "setblock 2 63 0 white_concrete", "give telretra:road_tool", "use 0 63 0", "use 12 63 0");
        Map<BlockPos, PlannedBlock.Kind> kinds = new HashMap<>();
        // Kinds are copied out here because the build clears the points and their preview.
        ClientRoadState.plan().blocks().forEach(b -> kinds.put(b.pos(), b.kind()));
        int planned = kinds.size();
        s.run("key b");
        UndoHistory.Edit edit = UndoHistory.pop(Minecraft.getInstance().player.getUUID());
        List<PlannedBlock.Kind> order = edit.changes().stream().map(c -> kinds.get(c.pos())).toList();
        // Enum values sort in declaration order, so this holds only if the changes were written
        // kind by kind in that order.
        assertEquals(order.stream().sorted().toList(), order);
        // Exactly one planned block was already in place and was left out of the edit; the setup
        // put white_concrete at 2,63,0 on the road's line.
        assertEquals(planned - 1, order.size());
        // The pop above left the stack empty; eleven parallel roads, eight blocks apart in z from
        // 0 to 80, push one edit each, and only the newest ten stay.
        for (int i = 0; i < 11; i++) {
            s.run(request("0,63," + (i * 8), "20,63," + (i * 8)));
        }
        assertEquals(10, UndoHistory.remaining(Minecraft.getInstance().player.getUUID()));
        String undone = s.run("key z ctrl");
        assertTrue(undone.endsWith("blocks (9 undo steps left)\n"), undone);
    }

    @Test
    void leavingStopsTheServerAndForgetsTheUndos() {
        s.run("give telretra:road_tool", request("0,63,0", "20,63,0"), "disconnect", "join");
        assertEquals("[chat] Nothing to undo\n", s.run("key z ctrl"));
    }
}
