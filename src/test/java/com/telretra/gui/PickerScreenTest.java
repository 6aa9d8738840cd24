/*
 * Runs the block picker on a GUI 100 high, so its grid has only two rows and must scroll. It
 * checks the result count as text filters by name or id, and the "Solid Only" toggle. It reads the
 * first cell through its tooltip to compare scroll positions by wheel and by scrollbar, and checks
 * that a click, Enter or keypad Enter picks a block and goes back.
 */
package com.telretra.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telretra.Session;
import com.telretra.client.ClientRoadState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The block picker, on a GUI only two grid rows high so that it scrolls. */
class PickerScreenTest {
    private final Session s = new Session(480, 100);

    @AfterEach
    void leave() {
        s.run("disconnect");
    }

    private void open() {
        s.run("key g", "click 300 30", "click 300 30", "click 300 30", "click 420 80");
        assertEquals("screen: Choose a Block\n", s.run("click 100 40"));
        // Turns "Solid Only" on if it is off, so every test starts from the same filter.
        if (!s.run("render").contains("Solid Only: ON")) {
            s.run("click 370 30");
        }
    }

    private String line(String prefix) {
        return s.run("render").lines().filter(l -> l.startsWith(prefix)).findFirst().orElse("");
    }

    private int results() {
        // Reads the "N blocks" line and keeps only its digits.
        return Integer.parseInt(s.run("render").lines().filter(l -> l.matches("\\[gui] \\d+ blocks")).findFirst().orElseThrow()
                .replaceAll("\\D", ""));
    }

    /** The block under the grid's first cell. */
    private String firstCell() {
        s.run("mouse 57 48");
        return line("[tooltip]");
    }

    @Test
    void typingFiltersByNameAndIdAndTheSolidToggleWidensTheList() {
        open();
        int all = results();
        // Names match whatever the case; cobblestone, mossy cobblestone and its stairs, not the slab.
        s.run("type Cobble");
        assertEquals(3, results());
        // Six backspaces remove the six letters of "Cobble", bringing the full list back.
        s.run("press backspace", "press backspace", "press backspace", "press backspace", "press backspace", "press backspace");
        assertEquals(all, results());
        s.run("type minecraft:oak_");
        // Four solid matches for the id prefix. Turning "Solid Only" off adds one more.
        assertEquals(4, results());
        s.run("click 370 30");
        assertEquals(5, results());
        s.run("click 100 30", "type zz");
        assertTrue(s.run("render").contains("[gui] No matching blocks"));
    }

    @Test
    void theGridScrollsByWheelAndByScrollbar() {
        open();
        // The first cell's tooltip stands for the grid's scroll position.
        String top = firstCell();
        s.run("scroll -1");
        String next = firstCell();
        assertNotEquals(top, next);
        s.run("scroll 1");
        assertEquals(top, firstCell());
        // Clicking low on the scrollbar lands where one wheel step down went. Clicking high
        // returns to the top.
        s.run("click 421 81");
        assertEquals(next, firstCell());
        s.run("click 421 46");
        assertEquals(top, firstCell());
    }

    @Test
    void aClickOrEnterPicksAndReturns() {
        open();
        // Stone is the first solid block in the grid.
        assertEquals("[tooltip] Stone", firstCell());
        // Clicking a cell picks it for the palette's first block and closes the picker.
        assertEquals("screen: Custom Palette\n", s.run("click 57 48"));
        assertEquals("minecraft:stone", ClientRoadState.settings().customBlocks.get(0).id);
        s.run("click 100 40", "type smooth_stone");
        // Keypad Enter picks the block, just as Enter does.
        assertEquals("screen: Custom Palette\n", s.run("press keypad.enter"));
        assertEquals("minecraft:smooth_stone", ClientRoadState.settings().customBlocks.get(0).id);
    }
}
