// Stand-in for Minecraft's blocks: every block the mod names, what the styles look up by id, a few
// plants, water, lava and a chest. Each block but air and the liquids gets its block item.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()), false);
    public static final Block STONE = stone("stone");
    public static final Block STONE_SLAB = register("stone_slab", new SlabBlock(Properties.of()));
    public static final Block STONE_STAIRS = register("stone_stairs", new StairBlock(Properties.of()));
    public static final Block ANDESITE = stone("andesite");
    public static final Block ANDESITE_SLAB = register("andesite_slab", new SlabBlock(Properties.of()));
    public static final Block ANDESITE_STAIRS = register("andesite_stairs", new StairBlock(Properties.of()));
    public static final Block POLISHED_ANDESITE = plain("polished_andesite");
    public static final Block POLISHED_ANDESITE_SLAB = register("polished_andesite_slab", new SlabBlock(Properties.of()));
    public static final Block POLISHED_ANDESITE_STAIRS = register("polished_andesite_stairs", new StairBlock(Properties.of()));
    /**
     * Has no snowy property here, unlike Minecraft's grass block, which is its own class with one.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().tags(BlockTags.DIRT)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().tags(BlockTags.DIRT)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().tags(BlockTags.DIRT)));
    /**
     * A plain Block here, while Minecraft's dirt path has its own class and stands slightly lower
     * than a full cube.
     */
    public static final Block DIRT_PATH = plain("dirt_path");
    public static final Block COBBLESTONE = plain("cobblestone");
    public static final Block COBBLESTONE_SLAB = register("cobblestone_slab", new SlabBlock(Properties.of()));
    public static final Block COBBLESTONE_STAIRS = register("cobblestone_stairs", new StairBlock(Properties.of()));
    public static final Block MOSSY_COBBLESTONE = plain("mossy_cobblestone");
    public static final Block STONE_BRICKS = plain("stone_bricks");
    public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", new SlabBlock(Properties.of()));
    public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", new StairBlock(Properties.of()));
    public static final Block CRACKED_STONE_BRICKS = plain("cracked_stone_bricks");
    public static final Block MOSSY_STONE_BRICKS = plain("mossy_stone_bricks");
    public static final Block MOSSY_STONE_BRICK_SLAB = register("mossy_stone_brick_slab", new SlabBlock(Properties.of()));
    public static final Block MOSSY_STONE_BRICK_STAIRS = register("mossy_stone_brick_stairs", new StairBlock(Properties.of()));
    public static final Block SMOOTH_STONE = plain("smooth_stone");
    public static final Block SMOOTH_STONE_SLAB = register("smooth_stone_slab", new SlabBlock(Properties.of()));
    public static final Block BRICKS = plain("bricks");
    public static final Block BRICK_SLAB = register("brick_slab", new SlabBlock(Properties.of()));
    public static final Block BRICK_STAIRS = register("brick_stairs", new StairBlock(Properties.of()));
    public static final Block OAK_PLANKS = plain("oak_planks");
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(Properties.of()));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(Properties.of()));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().tags(BlockTags.LOGS)));
    /**
     * Leaves carry no distance, persistent or waterlogged properties here, unlike Minecraft's
     * leaves block.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().noOcclusion().tags(BlockTags.LEAVES)));
    public static final Block BLACK_CONCRETE = plain("black_concrete");
    /**
     * Concrete powder, gravel and sand are plain Blocks here that never fall, whereas in Minecraft
     * all three are falling blocks.
     */
    public static final Block BLACK_CONCRETE_POWDER = plain("black_concrete_powder");
    public static final Block WHITE_CONCRETE = plain("white_concrete");
    public static final Block GLASS = register("glass", new Block(Properties.of().noOcclusion()));
    public static final Block GRAVEL = plain("gravel");
    public static final Block SAND = register("sand", new Block(Properties.of().tags(BlockTags.SAND)));
    public static final Block SANDSTONE = plain("sandstone");
    public static final Block RED_SANDSTONE = plain("red_sandstone");
    public static final Block CLAY = plain("clay");
    public static final Block CALCITE = plain("calcite");
    public static final Block DRIPSTONE_BLOCK = plain("dripstone_block");
    public static final Block TERRACOTTA = register("terracotta", new Block(Properties.of().tags(BlockTags.TERRACOTTA)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().tags(BlockTags.SNOW)));
    public static final Block ICE = register("ice", new Block(Properties.of().noOcclusion().tags(BlockTags.ICE)));
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.of().tags(BlockTags.BASE_STONE_NETHER)));
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", new Block(Properties.of().tags(BlockTags.NYLIUM)));
    public static final Block NETHER_WART_BLOCK = register("nether_wart_block", new Block(Properties.of().tags(BlockTags.WART_BLOCKS)));
    /**
     * A plain Block here, while Minecraft's soul sand has a collision shape lower than a full
     * cube.
     */
    public static final Block SOUL_SAND = plain("soul_sand");
    public static final Block SOUL_SOIL = plain("soul_soil");
    public static final Block END_STONE = plain("end_stone");
    public static final Block MAGMA_BLOCK = plain("magma_block");
    public static final Block OBSIDIAN = plain("obsidian");
    public static final Block SMOOTH_BASALT = plain("smooth_basalt");
    public static final Block COAL_ORE = stone("coal_ore");
    public static final Block IRON_ORE = stone("iron_ore");
    public static final Block COPPER_ORE = stone("copper_ore");
    /**
     * These carry none of the six face properties of Minecraft's huge mushroom blocks.
     */
    public static final Block BROWN_MUSHROOM_BLOCK = plain("brown_mushroom_block");
    public static final Block RED_MUSHROOM_BLOCK = plain("red_mushroom_block");
    public static final Block MUSHROOM_STEM = plain("mushroom_stem");
    public static final Block PUMPKIN = plain("pumpkin");
    public static final Block MELON = plain("melon");
    /**
     * Has no facing, honey level or block entity here, unlike Minecraft's bee nest.
     */
    public static final Block BEE_NEST = plain("bee_nest");
    /** Solid to the touch though nothing collides with it, as the generator's own check expects. */
    public static final Block COBWEB = register("cobweb", new Block(Properties.of().noOcclusion()) {
        @Override
        public net.minecraft.world.phys.shapes.VoxelShape shape(net.minecraft.world.level.block.state.BlockState state) {
            return net.minecraft.world.phys.shapes.Shapes.empty();
        }
    });
    public static final Block SHORT_GRASS = register("short_grass", new VegetationBlock(Properties.of().replaceable()));
    public static final Block POPPY = register("poppy", new VegetationBlock(Properties.of()));
    public static final Block BAMBOO_SAPLING = register("bamboo_sapling", new Block(Properties.of().noOcclusion()), false);
    public static final Block BAMBOO = register("bamboo", new BambooStalkBlock(Properties.of()));
    public static final Block CACTUS = register("cactus", new CactusBlock(Properties.of()));
    public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock(Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER), false);
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA), false);
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of()));

    private Blocks() {
    }

    private static Block plain(String path) {
        return register(path, new Block(Properties.of()));
    }

    private static Block stone(String path) {
        return register(path, new Block(Properties.of().tags(BlockTags.BASE_STONE_OVERWORLD)));
    }

    private static Block register(String path, Block block) {
        return register(path, block, true);
    }

    /**
     * Registers each block item together with its block under the same id, whereas Minecraft
     * registers block items separately in Items.
     */
    private static Block register(String path, Block block, boolean withItem) {
        Identifier id = Identifier.withDefaultNamespace(path);
        Registry.register(BuiltInRegistries.BLOCK, id, block);
        if (withItem) {
            block.item = Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
        }
        return block;
    }
}
