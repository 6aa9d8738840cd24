/*
 * Drives the road tool's clicks through the session and reads ClientRoadState's point list to
 * check the rules. While there is no end, shift clicks add points, and a plain click sets the end.
 * Once an end exists, shift clicks insert control points before it, and a plain click clears
 * everything. A design holds at most 32 points. The tool does nothing when it is not held, or when
 * the player is a spectator.
 */
package com.telretra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telretra.Session;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The road tool's clicks, and ClientRoadState's point rules. */
class DesignTest {
    private final Session s = new Session();

    @AfterEach
    void leave() {
        s.run("disconnect");
    }

    @Test
    void clicksSetStartControlPointsAndEndAndAPlainClickClears() {
        // The first shift click becomes the start. A shift click made after the end becomes
        // control point 2 rather than a new end.
        assertEquals("gave 1 telretra:road_tool\n"
                + "[action bar] Road start set at 0, 63, 0\n"
                + "[action bar] Control point 1 set at 10, 63, 0\n"
                + "[action bar] Road end set at 30, 63, 0. Press B to build\n"
                + "[action bar] Control point 2 set at 20, 63, 4\n",
                s.run("give telretra:road_tool", "use 0 63 0 shift", "use 10 63 0 shift", "use 30 63 0", "use 20 63 4 shift"));
        // Control points stay before the end once it exists.
        assertEquals(List.of(new BlockPos(0, 63, 0), new BlockPos(10, 63, 0), new BlockPos(20, 63, 4), new BlockPos(30, 63, 0)),
                ClientRoadState.points());
        assertTrue(ClientRoadState.hasEnd());
        // A plain click when an end already exists clears the design instead of moving the end.
        assertEquals("[action bar] Design cleared\n", s.run("use 5 63 5"));
        assertEquals(List.of(), ClientRoadState.points());
    }

    @Test
    void theThirtyThirdPointIsRefused() {
        s.run("give telretra:road_tool", "use 0 63 0");
        // One start plus 30 control points plus the end makes 32, the limit.
        for (int i = 1; i < 31; i++) {
            s.run("use " + i + " 63 1 shift");
        }
        s.run("use 40 63 0");
        assertEquals(32, ClientRoadState.points().size());
        // The 33rd point is refused, and the end stays last at index 31.
        assertEquals("[action bar] Too many points (max 32)\n", s.run("use 20 63 8 shift"));
        assertEquals(32, ClientRoadState.points().size());
        assertEquals(new BlockPos(40, 63, 0), ClientRoadState.points().get(31));
    }

    @Test
    void useWithoutTheToolOrAsASpectatorLeavesTheDesignAlone() {
        s.run("give telretra:road_tool", "use 0 63 0");
        // Slot 1 is empty, so the click does nothing.
        assertEquals("holding 0 minecraft:air\nnothing happens\n", s.run("hold 1", "use 9 63 0"));
        assertEquals("game mode: spectator\nholding 1 telretra:road_tool\nnothing happens\n",
                s.run("gamemode spectator", "hold 0", "use 9 63 0"));
        assertEquals(List.of(new BlockPos(0, 63, 0)), ClientRoadState.points());
        // The tool works from the off hand too.
        s.run("gamemode creative", "hold 1", "offhand telretra:road_tool");
        // The only point is the start at 0, 63, 0, so this click from the off hand sets the end.
        assertEquals("[action bar] Road end set at 9, 63, 0. Press B to build\n", s.run("use 9 63 0"));
    }
}
