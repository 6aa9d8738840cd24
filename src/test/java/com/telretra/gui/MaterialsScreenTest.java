/*
 * Opens the materials screen from the settings screen and reads its text lines. It checks that
 * each material shows what the plan still needs in stacks of 64 next to what the inventory holds.
 * It also checks the total, the notes on the dirt path and grass rows, the message for an empty
 * plan, and how a long list scrolls eight rows at a time.
 */
package com.telretra.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telretra.Session;
import com.telretra.client.ClientRoadState;
import com.telretra.road.RoadSettings;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The materials screen, opened from the settings screen. */
class MaterialsScreenTest {
    private final Session s = new Session();

    @AfterEach
    void leave() {
        s.run("disconnect");
    }

    private List<String> texts() {
        // Keeps only `[gui]` lines and removes the six characters of that prefix and its space.
        return s.run("render").lines().filter(l -> l.startsWith("[gui]")).map(l -> l.substring(6)).toList();
    }

    @Test
    void itListsWhatThePlanStillNeedsAgainstTheInventoryInStacks() {
        s.run("give telretra:road_tool", "give black_concrete 70", "use 0 63 0", "use 30 63 0");
        // Key g opens the settings screen, and the click at 300, 206 opens the materials screen.
        assertEquals("screen: Road Designer\nscreen: Materials\n", s.run("key g", "click 300 206"));
        List<String> rows = texts();
        int i = rows.indexOf("Black Concrete");
        // After the name comes the amount needed with its stacks of 64 and any remainder, then the
        // 70 held. An amount of 100, for example, reads "100 (1×64 + 36)".
        assertTrue(rows.get(i + 1).matches("\\d+ \\(\\d+\u00D764( \\+ \\d+)?\\)") && rows.get(i + 2).equals("70"), rows.toString());
        assertTrue(rows.contains("Total: " + ClientRoadState.materials().stream().mapToInt(ClientRoadState.Material::needed).sum() + " blocks"));
        // The click at 340, 252 goes back to the settings screen.
        assertEquals("screen: Road Designer\n", s.run("click 340 252"));
    }

    @Test
    void dirtPathAndGrassRowsCarryANote() {
        s.run("fill -3 63 -4 33 63 4 stone", "give telretra:road_tool", "use 0 63 0", "use 30 63 0",
                "key g", "click 300 30", "click 300 30", "click 471 56", "click 300 206");
        List<String> rows = texts();
        for (String name : List.of("Dirt Path", "Grass Block")) {
            // Rows follow the "Have" heading three lines per material: name, needed, held. A name
            // three lines past "Have" is row 0, at y 40, and each later row is 20 higher, so the
            // next one is at y 60.
            int row = (rows.indexOf(name) - rows.indexOf("Have") - 1) / 3;
            String frame = s.run("mouse 200 " + (40 + row * 20), "render");
            assertTrue(frame.contains(name.equals("Dirt Path") ? "[tooltip] Use a shovel on grass or dirt to make dirt path"
                    : "[tooltip] Needs Silk Touch to pick up"), frame);
        }
    }

    @Test
    void longListsScrollAndAnEmptyPlanSaysSo() {
        s.run("key g", "click 300 206");
        // With no design, the screen says there is nothing to place.
        assertTrue(texts().contains("Nothing left to place!"));
        s.run("key escape", "key escape");
        RoadSettings settings = ClientRoadState.settings();
        settings.styleId = "custom";
        settings.customBlocks.clear();
        for (String id : List.of("stone", "andesite", "bricks", "gravel", "sand", "dirt", "clay", "calcite", "obsidian", "oak_planks")) {
            settings.customBlocks.add(new RoadSettings.CustomBlock("minecraft:" + id, 10));
        }
        s.run("give telretra:road_tool", "use 0 63 0", "use 30 63 0", "key g", "click 300 206");
        // Eight rows show at once, out of 12.
        assertTrue(texts().contains("1-8 of 12"), texts().toString());
        s.run("scroll -1");
        assertTrue(texts().contains("2-9 of 12"));
        // Each scroll step moves the window by one row, so five steps from 1-8 reach the end at
        // 5-12.
        s.run("scroll -1", "scroll -1", "scroll -1", "scroll -1");
        assertTrue(texts().contains("5-12 of 12"));
    }
}
