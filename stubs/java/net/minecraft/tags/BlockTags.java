// Stand-in for Minecraft's block tags that the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/**
 * Tag members come only from each block's Properties.tags, not from data packs as in Minecraft.
 */
public final class BlockTags {
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> WART_BLOCKS = create("wart_blocks");
    public static final TagKey<Block> DIRT = create("dirt");
    public static final TagKey<Block> SAND = create("sand");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = create("base_stone_overworld");
    public static final TagKey<Block> BASE_STONE_NETHER = create("base_stone_nether");
    public static final TagKey<Block> TERRACOTTA = create("terracotta");
    public static final TagKey<Block> SNOW = create("snow");
    public static final TagKey<Block> ICE = create("ice");
    public static final TagKey<Block> NYLIUM = create("nylium");

    private BlockTags() {
    }

    private static TagKey<Block> create(String path) {
        return new TagKey<>(Identifier.withDefaultNamespace(path));
    }
}
