/*
 * Goes through the whole client loop: a design made by clicks, building with key b, ticks, and
 * renders. It checks plan errors, smart curving round lava, the retry after a chunk loads, ghost
 * meshes shrinking as blocks are placed, the held-tool HUD, and progress messages. The `world()`
 * helper places blocks straight into the integrated server's overworld. These placements print
 * nothing, so the only output a tick makes is the client's own reaction.
 */
package com.telretra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telretra.Session;
import com.telretra.road.PlannedBlock;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Through the start: the plan, smart curving, the ghosts, the HUD and progress. */
class PreviewJobsTest {
    private final Session s = new Session();

    @AfterEach
    void leave() {
        s.run("disconnect");
    }

    /**
     * Goes through the singleplayer server. Flag 3 in the `setBlock` calls below is the usual
     * notify-and-update setting.
     */
    private static ServerLevel world() {
        return Minecraft.getInstance().getSingleplayerServer().overworld();
    }

    @Test
    void aPlanErrorIsShownInsteadOfBuilding() {
        s.run("give telretra:road_tool", "use 0 63 0", "use 1100 63 0");
        // A start and end 1100 blocks apart exceed the 1024-block limit, so pressing B shows the
        // error instead of building.
        assertEquals("[action bar] Road is too long (max 1024 blocks)\n", s.run("key b"));
        // The plain click clears the finished design. One click on the shape button switches to a
        // yard before a centre and a rim are set seven blocks apart vertically.
        s.run("use 0 63 0", "key g", "click 420 30", "key escape", "use 0 63 0", "use 0 70 0");
        // A yard whose rim is above its centre has no radius.
        assertEquals("[action bar] Yard is too small: put the end point further from the centre\n", s.run("key b"));
        // Two more shape clicks, three in all, bring the shape back to the road shape for the
        // tests that follow.
        s.run("key g", "click 420 30", "click 420 30", "key escape");
    }

    @Test
    void smartCurvingGoesRoundLavaAndRetriesWhileAChunkIsUnloaded() {
        // The lava box spans x 20 to 40 and z -6 to 6. The loop checks that no planned block lands
        // inside it, even though a straight road from x 0 to x 60 would cross it.
        s.run("fill 20 63 -6 40 63 6 lava", "give telretra:road_tool", "use 0 63 0", "use 60 63 0");
        for (PlannedBlock b : ClientRoadState.plan().blocks()) {
            assertFalse(b.pos().getX() >= 20 && b.pos().getX() <= 40 && Math.abs(b.pos().getZ()) <= 6, b.toString());
        }
        // With chunk 2 0 unloaded, the plan stops short, and its block count is recorded as the
        // partial size.
        s.run("use 0 63 0", "unload 2 0", "use 0 63 0", "use 60 63 0");
        int partial = ClientRoadState.plan().totalBlocks();
        s.run("load 2 0", "tick 39");
        // After the chunk is loaded and 39 ticks have passed, the plan still has only its partial
        // size.
        assertEquals(partial, ClientRoadState.plan().totalBlocks());
        s.run("tick 1");
        // One tick later, the plan has been retried and has grown.
        assertTrue(ClientRoadState.plan().totalBlocks() > partial);
    }

    @Test
    void ghostsShowWhatIsMissingAndABoxOnEveryPoint() {
        s.run("give telretra:road_tool");
        assertEquals("ghosts: nothing drawn", s.run("render").lines().findFirst().orElseThrow());
        // A shift-clicked control point in the middle gives three points in all.
        s.run("use 0 63 0", "use 8 63 0 shift", "use 16 63 0");
        String all = s.run("render");
        assertTrue(all.contains("lines: 72 vertices"), all);
        int before = vertices(all);
        // Every planned block with x below 8 is made real, so the world now matches part of the
        // road.
        for (PlannedBlock b : ClientRoadState.plan().blocks()) {
            if (b.pos().getX() < 8) {
                world().setBlock(b.pos(), b.state(), 3);
            }
        }
        // The tick comes before the render so the placed blocks are seen. The mesh shrinks but is
        // not empty, because the rest of the road is still missing.
        int after = vertices(s.run("tick", "render"));
        assertTrue(after > 0 && after < before, before + " -> " + after);
    }

    private static int vertices(String render) {
        String line = render.lines().filter(l -> l.contains("translucent_moving_block")).findFirst().orElseThrow();
        // Pulls out the number before " vertices" on the `translucent_moving_block` line, for
        // example 72 from "...: 72 vertices".
        return Integer.parseInt(line.replaceAll(".*: (\\d+) vertices", "$1"));
    }

    @Test
    void theHudListsMissingBlocksAgainstTheInventoryWhileTheToolIsHeld() {
        s.run("give telretra:road_tool", "give black_concrete 70", "use 0 63 0", "use 20 63 0");
        List<String> hud = s.run("render").lines().filter(l -> l.startsWith("[gui]")).toList();
        assertEquals("[gui] Materials needed", hud.get(0));
        // The first row pairs the 70 concrete held with the number the plan needs.
        assertTrue(hud.get(1).matches("\\[gui] Black Concrete 70/\\d+"), hud.toString());
        // Five rows at most, the rest summed up: an old dirt path over stone and a trench needs six.
        s.run("fill -2 63 -4 22 63 4 stone", "fill 8 60 -4 12 63 4 air", "key g", "click 300 30", "click 300 30", "click 460 56", "key escape");
        // The unnumbered setup line above covers the road area with stone and digs a trench at x 8
        // to 12. It then clicks the style button twice, which per SettingsScreenTest's order
        // reaches `dirt_path`.
        hud = s.run("render").lines().filter(l -> l.startsWith("[gui]")).toList();
        // Seven lines: the heading, five material rows, and one row summing up the rest.
        assertEquals(7, hud.size(), hud.toString());
        assertTrue(hud.get(6).matches("\\[gui] \\+\\d+ more"), hud.toString());
        // Holding the empty slot instead of the tool hides the HUD.
        assertFalse(s.run("hold 1", "render").contains("[gui]"));
        s.run("hold 0", "key g");
        // The HUD is not drawn while the settings screen is open.
        assertFalse(s.run("render").contains("Materials needed"));
        // Two more style clicks make four, returning the style to asphalt.
        s.run("click 300 30", "click 300 30", "click 376 56");
    }

    @Test
    void progressIsCountedEveryTickAndCompletionIsToldOnce() {
        // The tick lets the progress count start. Before anything is placed, the remaining count
        // equals the plan size.
        s.run("gamemode survival", "give telretra:road_tool", "use 0 63 0", "use 12 63 0", "tick");
        List<PlannedBlock> plan = ClientRoadState.plan().blocks();
        assertEquals(plan.size(), ClientRoadState.remainingTotal());
        for (PlannedBlock b : plan.subList(0, 10)) {
            world().setBlock(b.pos(), b.state(), 3);
        }
        // Partial progress is counted but says nothing.
        assertEquals("", s.run("tick"));
        assertEquals(plan.size() - 10, ClientRoadState.remainingTotal());
        for (PlannedBlock b : plan) {
            world().setBlock(b.pos(), b.state(), 3);
        }
        // The first tick with nothing left reports completion. The next five ticks stay silent.
        assertEquals("[action bar] Road complete!\n", s.run("tick"));
        assertEquals("", s.run("tick 5"));
        // Designing the same road again, already in place, is no completion of yours.
        s.run("use 1 63 1", "use 0 63 0", "use 12 63 0");
        assertEquals("", s.run("tick 3"));
        // Nothing remains, yet no completion message came, because this design was already in
        // place when it was made.
        assertEquals(0, ClientRoadState.remainingTotal());
    }
}
