/*
 * Checks what the built-in road styles paint: the surface block chosen for a RoadCell, the fill
 * block, the edge and the wear with age. The top helper reduces a painter's answer for a cell to
 * the full block of its surface material. The custom helper builds settings for the custom style
 * with a given pattern and block ids. In these tests the third RoadCell argument changes across
 * lanes, the fourth along the road, the fifth gives the road width and the sixth marks an edge.
 */
package com.telretra.road.style;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telretra.road.BlockMaterial;
import com.telretra.road.PalettePattern;
import com.telretra.road.RoadCell;
import com.telretra.road.RoadSettings;

import java.util.List;
import java.util.function.Function;
import java.util.stream.IntStream;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** What each style paints where. */
class PaintersTest {
    /**
     * Only the full block is compared, not the slab or stairs of the material.
     */
    private static Block top(RoadPainter painter, RoadCell cell) {
        return painter.surface(cell).full().getBlock();
    }

    private static RoadSettings custom(PalettePattern pattern, String... ids) {
        RoadSettings s = new RoadSettings();
        s.styleId = CustomStyle.ID;
        s.pattern = pattern;
        s.customBlocks.clear();
        for (String id : ids) {
            // Shares come from integer division, so three ids get 33 each.
            s.customBlocks.add(new RoadSettings.CustomBlock(id, 100 / ids.length));
        }
        return s;
    }

    @Test
    void asphaltDashesThreeOnThreeOffAlongTheMiddleOfWideRoads() {
        RoadPainter p = RoadStyles.ASPHALT.painter(new RoadSettings());
        // Twelve cells along the road, just off the middle at 0.2, read as # where the surface is
        // white concrete.
        String dashes = IntStream.range(0, 12).mapToObj(a -> top(p, new RoadCell(0, a, 0.2, a + 0.5, 5, false)) == Blocks.WHITE_CONCRETE ? "#" : ".")
                .reduce("", String::concat);
        // Three white, three black: the dash pattern repeats every six blocks.
        assertEquals("###...###...", dashes);
        // A width-2 road gets no dash, and neither does a cell a whole block off the middle or an
        // edge cell.
        assertEquals(Blocks.BLACK_CONCRETE, top(p, new RoadCell(0, 0, 0.2, 0.5, 2, false)));
        assertEquals(Blocks.BLACK_CONCRETE, top(p, new RoadCell(0, 0, 1.0, 0.5, 5, false)));
        assertEquals(Blocks.BLACK_CONCRETE, top(p, new RoadCell(0, 0, 0, 0, 5, true)));
    }

    @Test
    void wearGrowsWithAgeFromNoneAtOne() {
        // At age 4 the chance is a third of the 0.6 ceiling, and age 99 is held at the ceiling.
        assertEquals(0.2, RoadStyle.ageChance(4, 0.6), 1e-9);
        assertEquals(0.6, RoadStyle.ageChance(99, 0.6), 1e-9);
        RoadSettings young = new RoadSettings();
        RoadSettings old = new RoadSettings();
        old.age = 10;
        // Counts how many of 400 cells, spread in x and z, have an old-town surface other than
        // plain stone bricks.
        Function<RoadSettings, Long> worn = s -> IntStream.range(0, 400)
                .filter(i -> top(RoadStyles.OLD_TOWN.painter(s), new RoadCell(i, i * 7, 0, i, 5, false)) != Blocks.STONE_BRICKS).count();
        assertEquals(0L, worn.apply(young));
        long n = worn.apply(old);
        // At age 10 the worn count must land between 200 and 360 of 400, wide bounds for a random
        // pattern.
        assertTrue(n > 200 && n < 360, "worn " + n);
    }

    @Test
    void customPatternsArrangeTheFirstBlocks() {
        RoadPainter checker = RoadStyles.CUSTOM.painter(custom(PalettePattern.CHECKERBOARD, "minecraft:stone", "minecraft:gravel", "minecraft:sand"));
        // Checkerboard alternates stone and gravel by x and z, and the third id, sand, shows in
        // none of these cells.
        assertEquals(List.of(Blocks.STONE, Blocks.GRAVEL, Blocks.STONE), List.of(top(checker, new RoadCell(0, 0, 0, 0, 3, false)),
                top(checker, new RoadCell(1, 0, 0, 0, 3, false)), top(checker, new RoadCell(1, 1, 0, 0, 3, false))));
        RoadPainter lanes = RoadStyles.CUSTOM.painter(custom(PalettePattern.VERTICAL_LINES, "minecraft:stone", "minecraft:gravel"));
        assertEquals(List.of(Blocks.STONE, Blocks.GRAVEL, Blocks.STONE),
                IntStream.range(0, 3).mapToObj(l -> top(lanes, new RoadCell(0, 0, l - 1.0, 5, 3, false))).toList());
        RoadPainter rows = RoadStyles.CUSTOM.painter(custom(PalettePattern.HORIZONTAL_LINES, "minecraft:stone", "minecraft:gravel"));
        assertEquals(List.of(Blocks.STONE, Blocks.GRAVEL, Blocks.STONE),
                IntStream.range(0, 3).mapToObj(a -> top(rows, new RoadCell(0, 0, 0, a + 0.5, 3, false))).toList());
    }

    @Test
    void theHeaviestBlockLeadsAndNoUsableBlockFallsBackToStone() {
        RoadSettings s = custom(PalettePattern.RANDOM, "minecraft:gravel", "minecraft:stone_bricks");
        s.customBlocks.get(0).percent = 30;
        s.customBlocks.get(1).percent = 70;
        RoadPainter p = RoadStyles.CUSTOM.painter(s);
        // Stone bricks hold the larger share, so they lead the palette: they are the fill, and
        // halfSteps is on.
        assertEquals(Blocks.STONE_BRICKS, p.fill().getBlock());
        assertTrue(p.halfSteps());
        // Gravel has no slab of its own and borrows the primary block's.
        assertEquals(BlockMaterial.of(Blocks.GRAVEL, Blocks.STONE_BRICK_SLAB, Blocks.STONE_BRICK_STAIRS),
                p.surface(IntStream.range(0, 50).mapToObj(i -> new RoadCell(i, 0, 0, i, 3, false))
                        .filter(c -> top(p, c) == Blocks.GRAVEL).findFirst().orElseThrow()));
        // None of these three ids gives a usable surface block, so the painter falls back to
        // stone.
        RoadPainter none = RoadStyles.CUSTOM.painter(custom(PalettePattern.RANDOM, "minecraft:nope", "minecraft:water", "minecraft:chest"));
        assertEquals(Blocks.STONE, top(none, new RoadCell(0, 0, 0, 0, 3, false)));
        // Dirt path has no edges, and its painter returns null for an edge cell.
        assertFalse(RoadStyles.DIRT_PATH.hasEdges());
        assertEquals(null, RoadStyles.DIRT_PATH.painter(s).edge(new RoadCell(0, 0, 3, 0, 3, false)));
    }
}
