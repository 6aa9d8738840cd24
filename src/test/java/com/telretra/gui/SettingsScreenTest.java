/*
 * Drives the settings screen through clicks at fixed coordinates and reads its widgets from render
 * output. It checks how the screen opens and closes, which controls are active for each style and
 * shape, and the counts shown. Screenshots track the map preview's start marker through pan, zoom
 * and refit. It also covers confirm, undo and clear, the advanced toggles, and how the tool sets a
 * yard's centre and rim.
 */
package com.telretra.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telretra.Session;
import com.telretra.client.ClientRoadState;
import com.telretra.road.RoadSettings;
import com.telretra.road.RoadShape;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings screen with its preview, the advanced options, and yards. */
class SettingsScreenTest {
    /**
     * The style and shape buttons, which the tests press to cycle through their values.
     */
    private static final String STYLE = "click 300 30";
    private static final String SHAPE = "click 420 30";

    private final Session s = new Session();

    @TempDir
    Path dir;

    @AfterEach
    void leave() {
        s.run("disconnect");
    }

    private List<String> widgets() {
        return s.run("render").lines().filter(l -> l.startsWith("[widget]")).toList();
    }

    private boolean active(String label) {
        // Looks up the first widget whose label starts with the text, and throws if none is found.
        return !widgets().stream().filter(w -> w.startsWith("[widget] " + label)).findFirst().orElseThrow().endsWith("(inactive)");
    }

    @Test
    void gOrShiftScrollWithTheToolOpensTheScreenAndGClosesIt() {
        // Without the tool, shift-scrolling only moves the held slot.
        assertEquals("holding 0 minecraft:air\n", s.run("scroll 1 shift"));
        s.run("give telretra:road_tool", "hold 0");
        assertEquals("screen: Road Designer\n", s.run("scroll 1 shift"));
        assertEquals("screen closed\n", s.run("key g"));
        assertEquals("screen: Road Designer\n", s.run("key g"));
        assertEquals("screen closed\n", s.run("key escape"));
    }

    @Test
    void eachControlChangesItsSettingAndOnlyTheControlsThatApplyAreActive() {
        RoadSettings settings = ClientRoadState.settings();
        s.run("key g");
        // The default asphalt style uses width, age and edges, but has no palette to edit.
        assertTrue(active("Width") && active("Age") && active("Edges") && !active("Edit Palette"));
        // Style to `old_town`, then width, age and the edges toggle are each changed by one click.
        s.run(STYLE, "click 327 56", "click 471 56", "click 300 80");
        assertEquals(List.of("old_town", 9, 10, false), List.of(settings.styleId, settings.width, settings.age, settings.edges));
        s.run(STYLE);
        assertEquals("dirt_path", settings.styleId);
        assertFalse(active("Edges"));
        s.run(STYLE);
        // The third style, the custom one, has a palette to edit but no age.
        assertTrue(active("Edit Palette") && !active("Age"));
        s.run(SHAPE);
        assertEquals(RoadShape.ROUND_YARD, settings.shape);
        // A round yard has no width.
        assertFalse(active("Width"));
        s.run(SHAPE, SHAPE, STYLE);
        // Three shape clicks and four style clicks bring both back to their starting values.
        assertEquals(List.of("asphalt", RoadShape.ROAD), List.of(settings.styleId, settings.shape));
        // The counts follow the design.
        s.run("key escape", "give telretra:road_tool", "use 0 63 0", "use 10 63 0", "key g");
        String frame = s.run("render");
        // Nothing is placed yet, so the blocks left equal the plan's total.
        assertTrue(frame.contains("[gui] " + ClientRoadState.plan().totalBlocks() + " of " + ClientRoadState.plan().totalBlocks() + " blocks left"), frame);
    }

    /** Where the start marker (pure green) is drawn on the map. */
    private int[] startMarker() throws IOException {
        File file = dir.resolve("frame.png").toFile();
        s.run("screenshot " + file);
        BufferedImage image = ImageIO.read(file);
        // Scans the map area, x 12 to 251 and y 36 to 181, row by row for the marker colour. It
        // returns the first pixel found, or null if there is none.
        for (int y = 36; y < 182; y++) {
            for (int x = 12; x < 252; x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == 0x33FF33) {
                    return new int[] {x, y};
                }
            }
        }
        return null;
    }

    @Test
    void thePreviewPansZoomsAndRefits() throws IOException {
        s.run("tp 15 64 30", "give telretra:road_tool", "use 0 63 0", "use 30 63 0", "key g");
        int[] fitted = startMarker();
        s.run("mouse 130 100", "drag 150 110", "release");
        int[] panned = startMarker();
        // Dragging by 20, 10 moves the marker by exactly that much.
        assertEquals(List.of(fitted[0] + 20, fitted[1] + 10), List.of(panned[0], panned[1]));
        // A right click at 100, 100 refits the view. The wheel at 40, 110 then zooms, leaving the
        // marker further left.
        s.run("click 100 100 1", "mouse 40 110", "scroll 1");
        int[] zoomed = startMarker();
        assertTrue(zoomed[0] < fitted[0], fitted[0] + " -> " + zoomed[0]);
        s.run("click 100 100 1");
        // A second right click returns the marker to its fitted place.
        assertEquals(List.of(fitted[0], fitted[1]), List.of(startMarker()[0], startMarker()[1]));
    }

    @Test
    void confirmBuildsAndClosesWhileUndoAndClearDesignAct() {
        s.run("give telretra:road_tool", "use 0 63 0", "use 10 63 0", "key g");
        // The click at 300, 158 is Confirm: it builds, reports in chat and closes the screen.
        String built = s.run("click 300 158");
        assertTrue(built.startsWith("[chat] Road built: ") && built.endsWith("screen closed\n"), built);
        // The click at 400, 158 is Undo, which reports what it undid.
        assertTrue(s.run("key g", "click 400 158").startsWith("screen: Road Designer\n[chat] Undid "));
        // The click at 300, 182 clears the design.
        s.run("key escape", "use 0 63 0", "use 10 63 0", "key g", "click 300 182");
        assertEquals(List.of(), ClientRoadState.points());
        // Survival players get neither.
        s.run("key escape", "gamemode survival", "use 0 63 0", "use 10 63 0", "key g", "tick");
        // A tick passes before the check. In survival, neither Confirm nor Undo is active.
        assertFalse(active("Confirm") || active("Undo"));
    }

    @Test
    void theAdvancedTogglesChangeTheirSettingsAndDoneReturns() {
        RoadSettings settings = ClientRoadState.settings();
        assertEquals("screen: Road Designer\nscreen: Advanced Options\n", s.run("key g", "click 300 104"));
        // One click each on the four toggles, spaced 24 apart.
        s.run("click 200 85", "click 200 109", "click 200 133", "click 200 157");
        assertEquals(List.of(false, true, false, false), List.of(settings.smartCurving, settings.bridges, settings.clearAbove, settings.fillBelow));
        // Done returns to the settings screen.
        assertEquals("screen: Road Designer\n", s.run("click 240 187"));
        s.run(SHAPE, "click 300 104");
        // For a yard, smart curving and bridges are inactive, but clear above still applies.
        assertFalse(active("Smart Curving") || active("Bridges"));
        assertTrue(active("Clear Above"));
    }

    @Test
    void inAYardTheToolSetsCentreAndRimAndRefusesShift() {
        s.run("key g", SHAPE, "key escape", "give telretra:road_tool");
        // In a yard, the first shift click sets the centre, and a later shift click is refused.
        assertEquals("[action bar] Yard centre set at 0, 63, 0\n", s.run("use 0 63 0 shift"));
        assertEquals("[action bar] Yards don't use control points\n", s.run("use 5 63 5 shift"));
        // The round yard counts the rim at 3, 4 as 5 blocks, matching the straight-line distance
        // √(9+16).
        assertEquals("[action bar] Yard rim set, 5 blocks from centre\n", s.run("use 3 63 4"));
        // The plain click clears the design, and one more shape click moves on to the next shape.
        s.run("use 0 63 0", "key g", SHAPE, "key escape", "use 0 63 0");
        // The same rim point now counts as 4, the larger of the two offsets.
        assertEquals("[action bar] Yard rim set, 4 blocks from centre\n", s.run("use 3 63 4"));
        assertTrue(ClientRoadState.plan().totalBlocks() > 0);
    }
}
