// Stand-in for Minecraft's Blocks: the vanilla blocks the mod places or checks, each registered under its
// vanilla name (ForgeRegistries.BLOCKS) and built from the vanilla class whose states the mod relies on.
// Hardness values give destroy progress; other vanilla behaviour (growth, physics, redstone) is absent.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each block here is built with a hardness alone and registered under minecraft:<name> when the
 * class loads. Where vanilla uses a dedicated subclass with extra states, this stub uses a plain
 * Block or a more general class. That covers crops such as wheat, carrots and beetroots, saplings,
 * fences, slabs, walls and water, and also the furnace, smoker, lectern, beehive and cocoa. A
 * plain Block declares no properties, so it has a single state. Checks against the vanilla
 * subclasses therefore never match these blocks.
 */
public final class Blocks {
    private Blocks() {}

    private static Block reg(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    /**
     * Only hardness is set here. Vanilla block properties also give a sound type, a map colour
     * and, for stone- and metal-like blocks, the rule that drops need the correct tool.
     */
    private static Properties p(float hardness) { return Properties.m_284310_().m_60978_(hardness); }

    /** cave vines: a plain block with the berries property */
    private static Block caveVines(Properties properties) {
        // Vanilla cave vines are a CaveVinesBlock whose states also carry an age from 0 to 25.
        // This anonymous Block declares only the berries property and is not a CaveVinesBlock
        // instance.
        return new Block(properties) {
            @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
                builder.m_61104_(BlockStateProperties.f_155977_);
            }
        };
    }

    /** AIR */
    public static final Block f_50016_ = reg("air", new AirBlock(p(0f)));
    /** WATER */
    public static final Block f_49990_ = reg("water", new Block(p(100f)));
    /** SAND */
    public static final Block f_49992_ = reg("sand", new Block(p(0.5f)));
    /** OAK_LOG */
    public static final Block f_49999_ = reg("oak_log", new RotatedPillarBlock(p(2f)));
    /** SPRUCE_LOG */
    public static final Block f_50000_ = reg("spruce_log", new RotatedPillarBlock(p(2f)));
    /** JUNGLE_LOG */
    public static final Block f_50002_ = reg("jungle_log", new RotatedPillarBlock(p(2f)));
    /** DARK_OAK_LOG */
    public static final Block f_50004_ = reg("dark_oak_log", new RotatedPillarBlock(p(2f)));
    /** STRIPPED_SPRUCE_LOG */
    public static final Block f_50005_ = reg("stripped_spruce_log", new RotatedPillarBlock(p(2f)));
    /** STRIPPED_DARK_OAK_LOG */
    public static final Block f_50009_ = reg("stripped_dark_oak_log", new RotatedPillarBlock(p(2f)));
    /** STRIPPED_OAK_LOG */
    public static final Block f_50010_ = reg("stripped_oak_log", new RotatedPillarBlock(p(2f)));
    /** BLUE_BED */
    public static final Block f_50025_ = reg("blue_bed", new BedBlock(p(0.2f)));
    /** RED_BED */
    public static final Block f_50028_ = reg("red_bed", new BedBlock(p(0.2f)));
    /** WHITE_WOOL */
    public static final Block f_50041_ = reg("white_wool", new Block(p(0.8f)));
    /** OAK_LEAVES */
    public static final Block f_50050_ = reg("oak_leaves", new Block(p(0.2f)));
    /** GLASS */
    public static final Block f_50058_ = reg("glass", new GlassBlock(p(0.3f)));
    /** BROWN_MUSHROOM */
    public static final Block f_50072_ = reg("brown_mushroom", new Block(p(0f)));
    /** RED_MUSHROOM */
    public static final Block f_50073_ = reg("red_mushroom", new Block(p(0f)));
    /** IRON_BLOCK */
    public static final Block f_50075_ = reg("iron_block", new Block(p(5f)));
    /** BRICKS */
    public static final Block f_50076_ = reg("bricks", new Block(p(2f)));
    /** BOOKSHELF */
    public static final Block f_50078_ = reg("bookshelf", new Block(p(1.5f)));
    /** CHEST */
    public static final Block f_50087_ = reg("chest", new ChestBlock(p(2.5f)));
    /** CRAFTING_TABLE */
    public static final Block f_50091_ = reg("crafting_table", new Block(p(2.5f)));
    /** WHEAT */
    public static final Block f_50092_ = reg("wheat", new Block(p(0f)));
    /** FARMLAND */
    public static final Block f_50093_ = reg("farmland", new FarmBlock(p(0.6f)));
    /** FURNACE */
    public static final Block f_50094_ = reg("furnace", new HorizontalDirectionalBlock(p(3.5f)));
    /** DANDELION */
    public static final Block f_50111_ = reg("dandelion", new Block(p(0f)));
    /** POPPY */
    public static final Block f_50112_ = reg("poppy", new Block(p(0f)));
    /** ALLIUM */
    public static final Block f_50114_ = reg("allium", new Block(p(0f)));
    /** AZURE_BLUET */
    public static final Block f_50115_ = reg("azure_bluet", new Block(p(0f)));
    /** OXEYE_DAISY */
    public static final Block f_50120_ = reg("oxeye_daisy", new Block(p(0f)));
    /** CORNFLOWER */
    public static final Block f_50121_ = reg("cornflower", new Block(p(0f)));
    /** CACTUS */
    public static final Block f_50128_ = reg("cactus", new Block(p(0.4f)));
    /** SUGAR_CANE */
    public static final Block f_50130_ = reg("sugar_cane", new Block(p(0f)));
    /** OAK_FENCE */
    public static final Block f_50132_ = reg("oak_fence", new Block(p(2f)));
    /** SOUL_SAND */
    public static final Block f_50135_ = reg("soul_sand", new Block(p(0.5f)));
    /** IRON_DOOR */
    public static final Block f_50166_ = reg("iron_door", new DoorBlock(p(5f), BlockSetType.f_271132_));
    /** CHAIN */
    public static final Block f_50184_ = reg("chain", new RotatedPillarBlock(p(5f)));
    /** GLASS_PANE */
    public static final Block f_50185_ = reg("glass_pane", new Block(p(0.3f)));
    /** PUMPKIN_STEM */
    public static final Block f_50189_ = reg("pumpkin_stem", new Block(p(0f)));
    /** MELON_STEM */
    public static final Block f_50190_ = reg("melon_stem", new Block(p(0f)));
    /** OAK_FENCE_GATE */
    public static final Block f_50192_ = reg("oak_fence_gate", new FenceGateBlock(p(2f)));
    /** LILY_PAD */
    public static final Block f_50196_ = reg("lily_pad", new Block(p(0f)));
    /** NETHER_BRICKS */
    public static final Block f_50197_ = reg("nether_bricks", new Block(p(2f)));
    /** NETHER_WART */
    public static final Block f_50200_ = reg("nether_wart", new Block(p(0f)));
    /** ENCHANTING_TABLE */
    public static final Block f_50201_ = reg("enchanting_table", new Block(p(5f)));
    /** STONE_BRICKS */
    public static final Block f_50222_ = reg("stone_bricks", new Block(p(1.5f)));
    /** MOSSY_STONE_BRICKS */
    public static final Block f_50223_ = reg("mossy_stone_bricks", new Block(p(1.5f)));
    /** CARROTS */
    public static final Block f_50249_ = reg("carrots", new Block(p(0f)));
    /** POTATOES */
    public static final Block f_50250_ = reg("potatoes", new Block(p(0f)));
    /** BREWING_STAND */
    public static final Block f_50255_ = reg("brewing_stand", new Block(p(0.5f)));
    /** END_STONE */
    public static final Block f_50259_ = reg("end_stone", new Block(p(3f)));
    /** COCOA */
    public static final Block f_50262_ = reg("cocoa", new HorizontalDirectionalBlock(p(0.2f)));
    /** ENDER_CHEST */
    public static final Block f_50265_ = reg("ender_chest", new HorizontalDirectionalBlock(p(22.5f)));
    /** SPRUCE_STAIRS */
    public static final Block f_50269_ = reg("spruce_stairs", new StairBlock(p(2f)));
    /** BEACON */
    public static final Block f_50273_ = reg("beacon", new Block(p(3f)));
    /** ANVIL */
    public static final Block f_50322_ = reg("anvil", new HorizontalDirectionalBlock(p(5f)));
    /** HAY_BLOCK */
    public static final Block f_50335_ = reg("hay_block", new RotatedPillarBlock(p(0.5f)));
    /** BROWN_CARPET */
    public static final Block f_50348_ = reg("brown_carpet", new Block(p(0.1f)));
    /** RED_CARPET */
    public static final Block f_50350_ = reg("red_carpet", new Block(p(0.1f)));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = reg("grass_block", new Block(p(0.6f)));
    /** PURPUR_PILLAR */
    public static final Block f_50441_ = reg("purpur_pillar", new RotatedPillarBlock(p(1.5f)));
    /** BEETROOTS */
    public static final Block f_50444_ = reg("beetroots", new Block(p(0f)));
    /** SMOOTH_STONE */
    public static final Block f_50470_ = reg("smooth_stone", new Block(p(2f)));
    /** DARK_OAK_FENCE */
    public static final Block f_50483_ = reg("dark_oak_fence", new Block(p(2f)));
    /** SPRUCE_DOOR */
    public static final Block f_50484_ = reg("spruce_door", new DoorBlock(p(3f), BlockSetType.WOOD));
    /** DARK_OAK_DOOR */
    public static final Block f_50488_ = reg("dark_oak_door", new DoorBlock(p(3f), BlockSetType.WOOD));
    /** END_ROD */
    public static final Block f_50489_ = reg("end_rod", new Block(p(0f)));
    /** CHORUS_FLOWER */
    public static final Block f_50491_ = reg("chorus_flower", new Block(p(0.4f)));
    /** DIRT */
    public static final Block f_50493_ = reg("dirt", new Block(p(0.5f)));
    /** SEA_PICKLE */
    public static final Block f_50567_ = reg("sea_pickle", new SeaPickleBlock(p(0f)));
    /** BAMBOO_SAPLING */
    public static final Block f_50570_ = reg("bamboo_sapling", new Block(p(1f)));
    /** KELP */
    public static final Block f_50575_ = reg("kelp", new Block(p(0f)));
    /** PODZOL */
    public static final Block f_50599_ = reg("podzol", new Block(p(0.5f)));
    /** STONE_BRICK_WALL */
    public static final Block f_50609_ = reg("stone_brick_wall", new Block(p(1.5f)));
    /** LOOM */
    public static final Block f_50617_ = reg("loom", new HorizontalDirectionalBlock(p(2.5f)));
    /** BARREL */
    public static final Block f_50618_ = reg("barrel", new BarrelBlock(p(2.5f)));
    /** SMOKER */
    public static final Block f_50619_ = reg("smoker", new HorizontalDirectionalBlock(p(3.5f)));
    /** BLAST_FURNACE */
    public static final Block f_50620_ = reg("blast_furnace", new HorizontalDirectionalBlock(p(3.5f)));
    /** CARTOGRAPHY_TABLE */
    public static final Block f_50621_ = reg("cartography_table", new Block(p(2.5f)));
    /** FLETCHING_TABLE */
    public static final Block f_50622_ = reg("fletching_table", new Block(p(2.5f)));
    /** GRINDSTONE */
    public static final Block f_50623_ = reg("grindstone", new GrindstoneBlock(p(2f)));
    /** LECTERN */
    public static final Block f_50624_ = reg("lectern", new HorizontalDirectionalBlock(p(2.5f)));
    /** SMITHING_TABLE */
    public static final Block f_50625_ = reg("smithing_table", new Block(p(2.5f)));
    /** COBBLESTONE */
    public static final Block f_50652_ = reg("cobblestone", new Block(p(2f)));
    /** STONECUTTER */
    public static final Block f_50679_ = reg("stonecutter", new HorizontalDirectionalBlock(p(3.5f)));
    /** LANTERN */
    public static final Block f_50681_ = reg("lantern", new LanternBlock(p(3.5f)));
    /** SOUL_LANTERN */
    public static final Block f_50682_ = reg("soul_lantern", new LanternBlock(p(3.5f)));
    /** CAMPFIRE */
    public static final Block f_50683_ = reg("campfire", new Block(p(2f)));
    /** SWEET_BERRY_BUSH */
    public static final Block f_50685_ = reg("sweet_berry_bush", new Block(p(0f)));
    /** OAK_PLANKS */
    public static final Block f_50705_ = reg("oak_planks", new Block(p(2f)));
    /** POLISHED_BLACKSTONE_WALL */
    public static final Block f_50711_ = reg("polished_blackstone_wall", new Block(p(1.5f)));
    /** COMPOSTER */
    public static final Block f_50715_ = reg("composter", new Block(p(0.6f)));
    /** BEEHIVE */
    public static final Block f_50718_ = reg("beehive", new HorizontalDirectionalBlock(p(0.6f)));
    /** POLISHED_BLACKSTONE */
    public static final Block f_50734_ = reg("polished_blackstone", new Block(p(2f)));
    /** SPRUCE_PLANKS */
    public static final Block f_50741_ = reg("spruce_planks", new Block(p(2f)));
    /** DARK_OAK_PLANKS */
    public static final Block f_50745_ = reg("dark_oak_planks", new Block(p(2f)));
    /** OAK_SAPLING */
    public static final Block f_50746_ = reg("oak_sapling", new Block(p(0f)));
    /** SPRUCE_SAPLING */
    public static final Block f_50747_ = reg("spruce_sapling", new Block(p(0f)));
    /** BIRCH_SAPLING */
    public static final Block f_50748_ = reg("birch_sapling", new Block(p(0f)));
    /** JUNGLE_SAPLING */
    public static final Block f_50749_ = reg("jungle_sapling", new Block(p(0f)));
    /** ACACIA_SAPLING */
    public static final Block f_50750_ = reg("acacia_sapling", new Block(p(0f)));
    /** DARK_OAK_SAPLING */
    public static final Block f_50751_ = reg("dark_oak_sapling", new Block(p(0f)));
    /** WATER_CAULDRON */
    public static final Block f_152476_ = reg("water_cauldron", new LayeredCauldronBlock(p(2f)));
    /** DIRT_PATH */
    public static final Block f_152481_ = reg("dirt_path", new Block(p(0.65f)));
    /** AMETHYST_CLUSTER */
    public static final Block f_152492_ = reg("amethyst_cluster", new Block(p(1.5f)));
    /** CALCITE */
    public static final Block f_152497_ = reg("calcite", new Block(p(0.75f)));
    /** CAVE_VINES */
    public static final Block f_152538_ = reg("cave_vines", caveVines(p(0f)));
    /** COBBLED_DEEPSLATE */
    public static final Block f_152551_ = reg("cobbled_deepslate", new Block(p(3.5f)));
    /** DEEPSLATE_TILES */
    public static final Block f_152559_ = reg("deepslate_tiles", new Block(p(3.5f)));
    /** DEEPSLATE_TILE_STAIRS */
    public static final Block f_152560_ = reg("deepslate_tile_stairs", new StairBlock(p(3.5f)));
    /** DEEPSLATE_TILE_SLAB */
    public static final Block f_152561_ = reg("deepslate_tile_slab", new Block(p(3.5f)));
    /** POTTED_AZALEA_BUSH */
    public static final Block f_152601_ = reg("potted_azalea_bush", new Block(p(0f)));
    /** POTTED_FLOWERING_AZALEA_BUSH */
    public static final Block f_152602_ = reg("potted_flowering_azalea_bush", new Block(p(0f)));
    /** MANGROVE_PROPAGULE */
    public static final Block f_220831_ = reg("mangrove_propagule", new Block(p(0f)));
    /** CHERRY_SAPLING */
    public static final Block f_271334_ = reg("cherry_sapling", new Block(p(0f)));
    /** TORCHFLOWER_CROP */
    public static final Block f_271410_ = reg("torchflower_crop", new Block(p(0f)));
    /** PITCHER_CROP */
    public static final Block f_276665_ = reg("pitcher_crop", new Block(p(0f)));
}
