/*
 * Opens the custom palette screen through the settings screen and checks how clicks change the
 * custom block list. Changing a share keeps all shares summing to 100, and the last block can't be
 * removed. Blocks come in through the picker or from the hotbar, up to the limit of the chosen
 * pattern. The screen's notes report unknown blocks and patterns short of blocks.
 */
package com.telretra.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telretra.Session;
import com.telretra.client.ClientRoadState;
import com.telretra.road.PalettePattern;
import com.telretra.road.RoadSettings;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The custom palette screen. */
class PaletteScreenTest {
    private final Session s = new Session();
    /**
     * Fields initialise in order, so `s` has already restored this same settings object to its
     * defaults.
     */
    private final RoadSettings settings = ClientRoadState.settings();

    @AfterEach
    void leave() {
        s.run("disconnect");
    }

    private void open() {
        // Three style clicks reach the custom style. The click at 420, 80 then opens the palette.
        assertEquals("screen: Road Designer\nscreen: Custom Palette\n",
                s.run("key g", "click 300 30", "click 300 30", "click 300 30", "click 420 80"));
    }

    private List<String> palette() {
        // Lists the palette as id=share, for example "andesite=50", without the namespace.
        return settings.customBlocks.stream().map(e -> e.id.replace("minecraft:", "") + "=" + e.percent).toList();
    }

    private String frame() {
        return s.run("render");
    }

    @Test
    void slidersKeepTheSharesAtOneHundredAndTheLastBlockStays() {
        open();
        s.run("click 188 40");
        assertEquals(List.of("stone_bricks=50", "andesite=50"), palette());
        String frame = frame();
        // With two blocks at 50 each, the total shown is 100%.
        assertTrue(frame.contains("[widget] 50% @162,54") && frame.contains("[gui] Total: 100%"), frame);
        s.run("click 206 40");
        // Shares move together: raising one to 91 leaves 9 for the other.
        assertEquals(List.of("stone_bricks=91", "andesite=9"), palette());
        s.run("click 226 40");
        assertEquals(List.of("andesite=100"), palette());
        frame = frame();
        // Once a single block is left at 100%, its slider and remove button are both inactive.
        assertTrue(frame.contains("[widget] 100% @162,30 (inactive)") && frame.contains("[widget] x @216,30 (inactive)"), frame);
    }

    @Test
    void blocksAreAddedThroughThePickerAndFromTheHotbarUpToThePatternsLimit() {
        // The hotbar holds the tool, a stick, gravel in two slots, a water bucket and sand.
        s.run("give telretra:road_tool", "give stick", "give gravel", "give gravel", "give water_bucket", "give sand", "hold 0");
        open();
        assertEquals("screen: Choose a Block\n", s.run("click 100 198"));
        assertEquals("screen: Custom Palette\n", s.run("type minecraft:bricks", "key enter"));
        // The picked block joins, and the shares are spread again to sum to 100.
        assertEquals(List.of("stone_bricks=47", "andesite=20", "bricks=33"), palette());
        // The hotbar's blocks come in once each; the stick is no block.
        s.run("click 230 198");
        // Gravel comes in once although it fills two slots. Neither the stick nor the water bucket
        // is added.
        assertEquals(List.of("stone_bricks", "andesite", "bricks", "gravel", "sand"),
                settings.customBlocks.stream().map(e -> e.id.replace("minecraft:", "")).toList());
        assertEquals(100, settings.customBlocks.stream().mapToInt(e -> e.percent).sum());
        // The click at 350, 168 switches the pattern to `CHECKERBOARD`, which uses only two
        // blocks.
        s.run("click 350 168");
        assertEquals(PalettePattern.CHECKERBOARD, settings.pattern);
        String frame = s.run("mouse 230 198", "render");
        // With more blocks than the pattern uses, adding is blocked, and the third block's button
        // is inactive.
        assertTrue(frame.contains("[widget] Add From Hotbar @164,188 (inactive)")
                && frame.contains("[tooltip] This pattern can't use any more blocks")
                && frame.contains("[widget] Gravel @40,102 (inactive)")
                && frame.contains("[gui] Checkerboard only uses the first two blocks"), frame);
    }

    @Test
    void theEdgeBlockIsPickedAndTheNotesTellWhatIsWrong() {
        open();
        assertEquals("screen: Choose a Block\n", s.run("click 190 168"));
        s.run("type gravel", "key enter");
        // The edge picker writes to `customEdge`, not to the block list.
        assertEquals("minecraft:gravel", settings.customEdge);
        // An id that names no block makes the unknown-blocks note appear.
        settings.customBlocks.get(0).id = "minecraft:nope";
        s.run("click 226 64", "click 350 168");
        String frame = frame();
        assertTrue(frame.contains("[gui] Unknown blocks are skipped") && frame.contains("[gui] Checkerboard needs two blocks"), frame);
    }
}
