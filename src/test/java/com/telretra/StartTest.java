/*
 * Checks what the start printed: the tool in its creative tab and the key mappings with their
 * default keys. It also checks how leaving, rejoining and changing dimension affect the client's
 * design. Each test instance builds its own Session, whose constructor restores the design
 * settings but not the design itself. The design is cleared by the disconnect after each test.
 */
package com.telretra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** What the mod registers, and what joining and leaving do to the design. */
class StartTest {
    private final Session s = new Session();

    @AfterEach
    void leave() {
        s.run("disconnect");
    }

    @Test
    void theToolIsInTheToolsTabAndCanBeHeld() {
        assertTrue(s.started.contains("Tools & Utilities tab:\n  telretra:road_tool \"Road Tool\", stacks to 1\n"), s.started);
        // An id off by one letter is refused with an error, not matched to the nearest item.
        assertEquals("error: unknown item telretra:road_tools\n", s.run("give telretra:road_tools"));
        // "hold 0" selects the hotbar slot the tool was given into.
        assertEquals("gave 1 telretra:road_tool\nholding 1 telretra:road_tool\n", s.run("give telretra:road_tool", "hold 0"));
    }

    @Test
    void theThreeKeyMappingsHaveTheirDefaultKeysInTheModsCategory() {
        assertTrue(s.started.contains("Key mappings:\n"
                + "  Road Designer: Open Road Settings = G\n"
                + "  Road Designer: Build Road = B\n"
                + "  Road Designer: Undo Road (with Ctrl) = Z\n"), s.started);
    }

    @Test
    void disconnectResetsTheDesign() {
        // Two plain clicks with the tool set a start and then an end, which is enough for a road
        // to be drawn.
        s.run("give telretra:road_tool", "use 0 63 0", "use 12 63 0");
        assertTrue(s.run("render").contains("lines: 48 vertices"));
        // After rejoining, the render has no ghosts, and the next click is again taken as a start.
        s.run("disconnect", "join");
        assertTrue(s.run("render").startsWith("ghosts: nothing drawn\n"));
        // The design starts over with a start point, not an end.
        assertEquals("[action bar] Road start set at 3, 63, 3\n", s.run("use 3 63 3"));
    }

    @Test
    void onlyAChangeOfDimensionClearsTheDesign() {
        s.run("give telretra:road_tool", "use 0 63 0", "use 12 63 0");
        // Moving to the dimension the player is already in keeps the design.
        s.run("dimension overworld");
        assertTrue(s.run("render").contains("lines: 48 vertices"));
        assertEquals("now in the_nether\n", s.run("dimension nether"));
        assertTrue(s.run("render").startsWith("ghosts: nothing drawn\n"));
        // Leaving resets the remembered dimension, so the first level after joining clears nothing.
        s.run("use 0 63 0", "use 12 63 0", "disconnect", "join", "use 0 63 0", "use 12 63 0");
        assertTrue(s.run("render").contains("lines: 48 vertices"));
    }
}
