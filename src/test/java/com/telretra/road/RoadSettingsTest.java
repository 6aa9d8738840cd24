/*
 * Checks how RoadSettings keeps its custom block shares summing to 100 when a share is set, a
 * block is added or a block is removed. Rescaling splits the remainder in proportion to the other
 * shares. It rounds each down and hands the lost points to the largest fractions.
 */
package com.telretra.road;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The share rules of the custom palette: the percentages always sum to 100. */
class RoadSettingsTest {
    /**
     * Every entry uses stone, since only the shares matter here.
     */
    private static RoadSettings palette(int... percents) {
        RoadSettings s = new RoadSettings();
        s.customBlocks.clear();
        for (int p : percents) {
            s.customBlocks.add(new RoadSettings.CustomBlock("minecraft:stone", p));
        }
        return s;
    }

    private static List<Integer> shares(RoadSettings s) {
        return s.customBlocks.stream().map(e -> e.percent).toList();
    }

    @Test
    void settingAShareRescalesTheOthersWithTheLargestRemainder() {
        RoadSettings s = palette(20, 30, 50);
        s.setCustomPercent(2, 33);
        // 67 over 20:30 is 26.8 and 40.2; the lost point goes to the larger fraction.
        assertEquals(List.of(27, 40, 33), shares(s));
        // 150 is capped at 100 and the others drop to zero.
        s.setCustomPercent(0, 150);
        assertEquals(List.of(100, 0, 0), shares(s));
        // With the others all at zero the rest is split evenly.
        s.setCustomPercent(0, 40);
        assertEquals(List.of(40, 30, 30), shares(s));
        RoadSettings lone = palette(100);
        // A lone block keeps 100 whatever share is asked.
        lone.setCustomPercent(0, 20);
        assertEquals(List.of(100), shares(lone));
    }

    @Test
    void addingGivesTheNewBlockAnEvenShareUpToTen() {
        RoadSettings s = new RoadSettings();
        s.addCustomBlock("minecraft:bricks");
        // The default 70 and 30 make room for 33 for the third block: 67 over 70:30 is 46.9 and
        // 20.1, and the spare point goes to 46.9.
        assertEquals(List.of(47, 20, 33), shares(s));
        assertEquals("minecraft:bricks", s.customBlocks.get(2).id);
        for (int i = 0; i < 10; i++) {
            s.addCustomBlock("minecraft:gravel");
        }
        // The ten further adds stop at the cap.
        assertEquals(RoadSettings.MAX_CUSTOM_BLOCKS, s.customBlocks.size());
        assertEquals(100, shares(s).stream().mapToInt(Integer::intValue).sum());
    }

    @Test
    void removingRescalesTheRestAndKeepsOneBlock() {
        RoadSettings s = palette(47, 20, 33);
        s.removeCustomBlock(0);
        // 100 over 20:33 is 37.7 and 62.3, so the spare point lifts 37 to 38.
        assertEquals(List.of(38, 62), shares(s));
        s.removeCustomBlock(1);
        assertEquals(List.of(100), shares(s));
        // Removing the only block is refused.
        s.removeCustomBlock(0);
        assertEquals(List.of(100), shares(s));
    }
}
