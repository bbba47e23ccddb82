/*
 * Lays out the buildings, farms, containers and animals of a pocket domain in a ServerLevel
 * according to the domain's tier, and reports how many animals, villagers and crops it placed.
 * furnish picks one or two Builder instances and calls the tier's layout method on each. A Builder
 * is anchored at coordinates from the domain's origin plus an offset, with its height taken from
 * standY. Every block write goes through Builder.set, which drops any position the domain does not
 * count as interior. Layout steps run in a fixed order because later writes overwrite earlier ones
 * at shared positions, and the latest result is kept in a static field that lastSummary() returns.
 */
package com.welvatra.pocketdomain.domain;

import com.welvatra.pocketdomain.PocketDomainMod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraftforge.registries.ForgeRegistries;

public final class DomainFurnisher {

    /**
     * Passed unchanged as the flag argument of each block write in Builder.set.
     */
    private static final int FLAGS = 3;

    /**
     * Mob types spawned in the kit's pen by animals(), PER_ANIMAL of each, so 4 × 2 = 8 spawn
     * attempts spread over that pen's spot grid.
     */
    public static final List<EntityType<? extends Mob>> ANIMALS = List.of(EntityType.f_20557_, EntityType.f_20555_,
            EntityType.f_20520_, EntityType.f_20510_);
    /**
     * Also reused by tiny() as the count per TINY_ANIMALS type; there 2 types × 2 exactly use up
     * its four fixed spots.
     */
    public static final int PER_ANIMAL = 2;

    public static final int VILLAGERS = 2;

    /**
     * Crop layout read by crops(): each string is one z row starting at FARM_Z and each character
     * one x column starting at FARM_X. T, C, P and B pick a crop, and any other letter (the single
     * W here) becomes Blocks.f_49990_ one below with nothing above, so this 9 × 9 grid plants 80.
     */
    public static final List<String> FARM = List.of("TTTTCCCCC", "TTTTCCCCC", "TTTTCCCCC", "TTTTCCCCC", "TTTTWPPPP",
            "PPPPBBBBB", "PPPPBBBBB", "PPPPBBBBB", "PPPPBBBBB");
    /**
     * With 9 rows, farm() fences x and z from 3 to 4 + 9 = 13, so the grid at 4..12 sits one block
     * inside the fence.
     */
    public static final int FARM_X = 4;
    public static final int FARM_Z = 4;

    /**
     * House footprint in builder-local x and z, walls included; the door sits on the west wall x =
     * HOUSE_X0 at z = HOUSE_DOOR_Z, the middle of 3..15.
     */
    public static final int HOUSE_X0 = 29;
    public static final int HOUSE_X1 = 45;
    public static final int HOUSE_Z0 = 3;
    public static final int HOUSE_Z1 = 15;
    public static final int HOUSE_DOOR_Z = 9;
    /**
     * Height above standY of the floor laid by stairway(); upperFloor() furnishes the level one
     * above it, at dy 5.
     */
    public static final int UPPER_FLOOR = 4;
    /**
     * Resolves to x 42, z 9, the same spot upperFloor() uses as the centre (x1 - 3, z0 + 6) of its
     * shelf ring.
     */
    public static final int ENCHANT_X = HOUSE_X1 - 3;
    public static final int ENCHANT_Z = HOUSE_DOOR_Z;

    /**
     * Equals the number of Blocks.f_50078_ placed around that centre by upperFloor() when full is
     * false: 3 + 3 + 2 = 8.
     */
    public static final int BIG_SHELVES = 8;

    /**
     * x offset of the Builder that lays the kit in an EXPANSION domain, so the kit house lands at
     * x 53..69 instead of 29..45.
     */
    public static final int EXPANSION_KIT_X = 24;

    /**
     * 24 + 24 = 48; used only by the hall Builder, whose offset is zero.
     */
    public static final int BEACON_X = EXPANSION_KIT_X + 24;
    public static final int BEACON_Z = 24;
    /**
     * Booth centres four apart; tradingHall() derives the hall's x span 57..75 from the first and
     * last entries.
     */
    public static final int[] BOOTHS_X = {60, 64, 68, 72};
    public static final int BOOTH_Z = 66;
    /**
     * Booths with an index below this get a villager; with four booths and a value of 4, each
     * booth gets one spawn attempt.
     */
    public static final int HALL_VILLAGERS = 4;
    public static final int HORSES = 2;
    public static final int RABBITS = 2;
    public static final int BEES = 3;

    /**
     * Same encoding as FARM in a 5 × 5 grid with one W, so 24 crops.
     */
    public static final List<String> TINY_FARM = List.of("TTTCC", "TTTCC", "TTWPP", "CCPPP", "CCPPP");
    public static final int TINY_FARM_X = 3;
    public static final int TINY_FARM_Z = 3;
    public static final List<EntityType<? extends Mob>> TINY_ANIMALS = List.of(EntityType.f_20555_, EntityType.f_20557_);

    /**
     * The camp's chest row runs along x 16 for z 7..14, with lantern posts just outside it at z 6
     * and z 15.
     */
    public static final int CAMP_CHEST_X = 16;
    public static final int CAMP_CHEST_Z0 = 7;
    public static final int CAMP_CHEST_Z1 = 14;

    /**
     * Tent bounds; tent() uses them for its walls and for the ridge column (3 + 7) / 2 = 5.
     */
    public static final int CAMP_TENT_X0 = 3;
    public static final int CAMP_TENT_X1 = 7;
    public static final int CAMP_TENT_Z0 = 8;
    public static final int CAMP_TENT_Z1 = 12;

    /**
     * Registry ids looked up at runtime by optional(); if a block is not registered, the camp uses
     * a fallback block or leaves the spot alone.
     */
    public static final ResourceLocation SURVIVAL_STEW_POT = new ResourceLocation("fok_survival_protocol", "stew_pot");
    public static final ResourceLocation SURVIVAL_DRYING_RACK = new ResourceLocation("fok_survival_protocol",
            "drying_rack");

    /**
     * Cabin walls for the TINY tier; the door is on the south wall z = 7 at x 18, the middle of
     * 15..21.
     */
    public static final int CABIN_X0 = 15;
    public static final int CABIN_X1 = 21;
    public static final int CABIN_Z0 = 1;
    public static final int CABIN_Z1 = 7;
    public static final int CABIN_DOOR_X = 18;

    /**
     * Added to both x and z of every position written through plot() and plotFill(), so plots
     * designed around x and z 20..29 land at 34..43.
     */
    private static final int PLOTS_SHIFT = 14;

    /**
     * Counts from one furnish call: animals and villagers are successful spawns, while crops is a
     * tally each layout method reports, some counted cell by cell and some as fixed numbers.
     */
    public record Summary(int animals, int villagers, int crops) {
        /**
         * Component-wise sum, used to merge the kit and hall results of an EXPANSION domain.
         */
        Summary plus(Summary other) {
            return new Summary(animals + other.animals, villagers + other.villagers, crops + other.crops);
        }
    }

    private DomainFurnisher() {
    }

    /**
     * Shared across all calls: it starts at zeros and is replaced after each completed furnish
     * call, so it reflects only the domain furnished last.
     */
    private static Summary lastSummary = new Summary(0, 0, 0);

    public static Summary lastSummary() {
        return lastSummary;
    }

    /**
     * PERSONAL, TINY and BIG each use a single Builder at offset 0 with full false; only EXPANSION
     * sets full.
     */
    public static void furnish(ServerLevel level, PocketDomainData.Domain domain) {
        Summary summary = switch (domain.tier()) {
            case PERSONAL -> new Builder(level, domain, 0, 0, false).camp();
            case TINY -> new Builder(level, domain, 0, 0, false).tiny();
            case BIG -> new Builder(level, domain, 0, 0, false).kit(stock(DomainTier.BIG));
            // Lays a full kit shifted east by EXPANSION_KIT_X, then the hall layout at offset 0.
            // kit() gets the BIG stock, while the hall's plaza chest gets the EXPANSION stock; the
            // crop tallies come to 122 for the kit plus 273 for the hall.
            case EXPANSION -> {
                Builder kit = new Builder(level, domain, EXPANSION_KIT_X, 0, true);
                Summary kitSummary = kit.kit(stock(DomainTier.BIG));
                Builder hall = new Builder(level, domain, 0, 0, true);
                yield kitSummary.plus(hall.expansion());
            }
        };
        // Assigned only after the switch completes, so an exception while building leaves the
        // previous value.
        lastSummary = summary;
        PocketDomainMod.LOGGER.debug("Furnished {} domain #{}: {} animals, {} villagers, {} crops", domain.tier().id(),
                domain.index(), summary.animals(), summary.villagers(), summary.crops());
    }

    /**
     * Creates new ItemStack objects on each call, so two callers never share stacks; PERSONAL
     * yields an empty list.
     */
    public static List<ItemStack> stock(DomainTier tier) {
        return switch (tier) {
            case PERSONAL -> List.of();
            case TINY -> List.of(new ItemStack(Items.f_42406_, 16), new ItemStack(Items.f_42000_, 32),
                    new ItemStack(Items.f_42427_), new ItemStack(Items.f_42428_),
                    new ItemStack(Items.f_42426_), new ItemStack(Items.f_42429_), new ItemStack(Items.f_42446_),
                    new ItemStack(Items.f_42799_, 4), new ItemStack(Items.f_42499_, 16));
            case BIG -> List.of(new ItemStack(Items.f_42580_, 32), new ItemStack(Items.f_42000_, 64),
                    new ItemStack(Items.f_42385_),
                    new ItemStack(Items.f_42386_), new ItemStack(Items.f_42384_), new ItemStack(Items.f_42574_),
                    new ItemStack(Items.f_42446_, 2), new ItemStack(Items.f_42534_, 32),
                    new ItemStack(Items.f_42517_, 16), new ItemStack(Items.f_42612_, 8),
                    new ItemStack(Items.f_42655_, 4), new ItemStack(Items.f_42656_, 2));
            case EXPANSION -> List.of(new ItemStack(Items.f_42677_, 32), new ItemStack(Items.f_42534_, 64),
                    new ItemStack(Items.f_42612_, 32), new ItemStack(Items.f_42390_),
                    new ItemStack(Items.f_42391_), EnchantedBookItem.m_41161_(
                            new EnchantmentInstance(Enchantments.f_44962_, 1)),
                    new ItemStack(Items.f_42436_, 4), new ItemStack(Items.f_42224_, 2),
                    new ItemStack(Items.f_42450_, 2), new ItemStack(Items.f_42656_, 4),
                    new ItemStack(Items.f_42655_, 4));
        };
    }

    /**
     * Writes one layout from builder-local x and z plus a dy above standY; full switches on the
     * extra pieces used by EXPANSION.
     */
    private static final class Builder {
        private final ServerLevel level;
        private final PocketDomainData.Domain domain;
        private final BlockPos origin;
        private final int stand;
        private final int ox;
        private final int oz;
        /**
         * Enables the EXPANSION-only extras: the two-high shelf ring in upperFloor() and two extra
         * plots in plots().
         */
        private final boolean full;

        Builder(ServerLevel level, PocketDomainData.Domain domain, int ox, int oz, boolean full) {
            this.level = level;
            this.domain = domain;
            this.origin = domain.origin();
            this.stand = domain.standY();
            this.ox = ox;
            this.oz = oz;
            this.full = full;
        }

        /**
         * The BlockPos arguments are origin.m_123341_() + ox + x, stand + dy and
         * origin.m_123343_() + oz + z, so height comes only from standY. For example, with ox 24,
         * stand 70 and those two origin values 100 and 200, at(5, -1, 3) gives (129, 69, 203).
         */
        private BlockPos at(int x, int dy, int z) {
            return new BlockPos(origin.m_123341_() + ox + x, stand + dy, origin.m_123343_() + oz + z);
        }

        /**
         * Places the container through set(), then, if m_7702_ at that position yields a
         * Container, puts items.get(slot).m_41777_() into slots from 0 upward. Items beyond the
         * container's slot count are not placed, and slots past the list are left as they were.
         */
        private void stocked(int x, int dy, int z, BlockState container, List<ItemStack> items) {
            set(x, dy, z, container);
            if (level.m_7702_(at(x, dy, z)) instanceof Container chest) {
                for (int slot = 0; slot < items.size() && slot < chest.m_6643_(); slot++) {
                    chest.m_6836_(slot, items.get(slot).m_41777_());
                }
            }
        }

        /**
         * Makes count attempts, walking spots from firstSpot and wrapping modulo spots.size(), so
         * spots must be non-empty; each non-null Mob gets m_21530_() and is counted. For example,
         * ranch() passes four spots: horses with firstSpot 0 take spots 0 and 1, and rabbits with
         * firstSpot 2 take spots 2 and 3.
         */
        private int spawn(EntityType<? extends Mob> type, int count, List<BlockPos> spots, int firstSpot) {
            int spawned = 0;
            for (int i = 0; i < count; i++) {
                Mob mob = type.m_262496_(level, spots.get((firstSpot + i) % spots.size()), MobSpawnType.EVENT);
                if (mob != null) {
                    mob.m_21530_();
                    spawned++;
                }
            }
            return spawned;
        }

        /**
         * PERSONAL layout around the domain's centre; it plants and spawns nothing, so its Summary
         * is all zeros.
         */
        Summary camp() {
            // Centre in local x and z: if domain.size() is 20 it is 10, giving a 3 × 3 pad at
            // 9..11 one below standing height.
            int heart = domain.size() / 2;
            fill(heart - 1, -1, heart - 1, heart + 1, -1, heart + 1, Blocks.f_50652_);
            // optional() returns false when the stew pot block is not registered, and only then is
            // Blocks.f_50683_ put in its place.
            if (!optional(heart, 0, heart, SURVIVAL_STEW_POT, null))
                set(heart, 0, heart, Blocks.f_50683_);
            set(heart - 2, 0, heart, log(Blocks.f_50010_, Direction.Axis.Z));
            set(heart + 2, 0, heart, log(Blocks.f_50010_, Direction.Axis.Z));
            set(heart, 0, heart + 2, log(Blocks.f_50010_, Direction.Axis.X));
            // Path along x = heart from z 6 toward the pad, ending two short of the centre. With
            // heart 10 it covers z 6..8; if heart - 2 is below 6, fill writes nothing.
            fill(heart, -1, 6, heart, -1, heart - 2, Blocks.f_152481_);

            // The tent, chest row and posts use fixed coordinates that do not depend on heart.
            tent();

            for (int z = CAMP_CHEST_Z0; z <= CAMP_CHEST_Z1; z++)
                set(CAMP_CHEST_X, 0, z, facing(Blocks.f_50087_, Direction.WEST));
            lanternPost(CAMP_CHEST_X, CAMP_CHEST_Z0 - 1);
            lanternPost(CAMP_CHEST_X, CAMP_CHEST_Z1 + 1);
            lanternPost(2, 13);
            // The result is ignored: a missing drying rack just leaves that spot untouched.
            optional(heart + 2, 0, heart - 3, SURVIVAL_DRYING_RACK, Direction.WEST);
            return new Summary(0, 0, 0);
        }

        /**
         * Builds an A-frame over z 9..12, open at the south end: side walls step inward from x 3
         * and 7 at dy 0 to x 4 and 6 at dy 1 and meet at the ridge x 5 on dy 2.
         */
        private void tent() {
            int height = 2;
            int ridge = (CAMP_TENT_X0 + CAMP_TENT_X1) / 2;
            for (int z = CAMP_TENT_Z0 + 1; z <= CAMP_TENT_Z1; z++) {
                set(CAMP_TENT_X0, 0, z, Blocks.f_50041_);
                set(CAMP_TENT_X1, 0, z, Blocks.f_50041_);
                set(CAMP_TENT_X0 + 1, 1, z, Blocks.f_50041_);
                set(CAMP_TENT_X1 - 1, 1, z, Blocks.f_50041_);
                set(ridge, height, z, Blocks.f_50041_);
            }
            // The north end z 8 is closed with full rows at dy 0 and dy 1 plus the ridge block,
            // forming the back wall.
            fill(CAMP_TENT_X0, 0, CAMP_TENT_Z0, CAMP_TENT_X1, 0, CAMP_TENT_Z0, Blocks.f_50041_);
            fill(CAMP_TENT_X0 + 1, 1, CAMP_TENT_Z0, CAMP_TENT_X1 - 1, 1, CAMP_TENT_Z0, Blocks.f_50041_);
            set(ridge, height, CAMP_TENT_Z0, Blocks.f_50041_);
            // Floor inside the frame, x 4..6 over z 9..12, at standing height.
            fill(CAMP_TENT_X0 + 1, 0, CAMP_TENT_Z0 + 1, CAMP_TENT_X1 - 1, 0, CAMP_TENT_Z1, Blocks.f_50348_);
        }

        /**
         * Places the block registered under id and returns true, or returns false if the registry
         * gives null or Blocks.f_50016_. Facing is applied only when one is given and the default
         * state has BlockStateProperties.f_61374_. A true result does not guarantee a write, since
         * set() still drops positions outside the interior.
         */
        private boolean optional(int x, int dy, int z, ResourceLocation id, @Nullable Direction facing) {
            Block block = ForgeRegistries.BLOCKS.getValue(id);
            if (block == null || block == Blocks.f_50016_)
                return false;
            BlockState state = block.m_49966_();
            if (facing != null && state.m_61138_(BlockStateProperties.f_61374_))
                state = state.m_61124_(BlockStateProperties.f_61374_, facing);
            set(x, dy, z, state);
            return true;
        }

        private void lanternPost(int x, int z) {
            set(x, 0, z, Blocks.f_50132_);
            set(x, 1, z, Blocks.f_50681_);
        }

        /**
         * BIG-tier layout, and also the first half of EXPANSION. crops adds farm 80, garden 28 and
         * plots 12 (14 when full), giving 120 or 122.
         */
        Summary kit(List<ItemStack> stock) {
            house();
            // Same position and state as the chest workshop() places at (x0 + 2, south) during
            // house(); running after house() fills that chest with the tier's stock.
            stocked(HOUSE_X0 + 2, 0, HOUSE_Z1 - 1, facing(Blocks.f_50087_, Direction.NORTH), stock);
            int crops = farm();
            crops += garden();
            pen();
            crops += plots();
            // animals() and villagers() are evaluated here, after every block of the kit is in
            // place.
            return new Summary(animals(), villagers(), crops);
        }

        /**
         * The single path for all block writes: a position outside domain.isInterior is skipped
         * silently, so layouts can overhang a smaller domain without failing.
         */
        private void set(int x, int dy, int z, BlockState state) {
            BlockPos pos = at(x, dy, z);
            if (domain.isInterior(pos))
                level.m_7731_(pos, state, FLAGS);
        }

        private void set(int x, int dy, int z, Block block) {
            set(x, dy, z, block.m_49966_());
        }

        /**
         * Inclusive box walked x, then dy, then z; if a lower bound exceeds its upper bound,
         * nothing is written.
         */
        private void fill(int x0, int dy0, int z0, int x1, int dy1, int z1, BlockState state) {
            for (int x = x0; x <= x1; x++)
                for (int dy = dy0; dy <= dy1; dy++)
                    for (int z = z0; z <= z1; z++)
                        set(x, dy, z, state);
        }

        private void fill(int x0, int dy0, int z0, int x1, int dy1, int z1, Block block) {
            fill(x0, dy0, z0, x1, dy1, z1, block.m_49966_());
        }

        /**
         * Callers must pass a block whose default state has BlockStateProperties.f_61374_, since
         * no check is made here, unlike in optional().
         */
        private static BlockState facing(Block block, Direction facing) {
            return block.m_49966_().m_61124_(BlockStateProperties.f_61374_, facing);
        }

        private static BlockState log(Block log, Direction.Axis axis) {
            return log.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, axis);
        }

        private static BlockState hangingLantern(Block lantern) {
            return lantern.m_49966_().m_61124_(LanternBlock.f_153459_, true);
        }

        /**
         * Order matters: the clearing fill comes first; walls precede roof, chimney and entrance
         * so those replace wall blocks; and stairway lays the upper floor before upperFloor
         * furnishes it.
         */
        void house() {
            final int x0 = HOUSE_X0, x1 = HOUSE_X1, z0 = HOUSE_Z0, z1 = HOUSE_Z1;
            // Fills one block beyond the walls on each side, dy 0..18, with Blocks.f_50016_,
            // overwriting whatever stood there before building.
            fill(x0 - 1, 0, z0 - 1, x1 + 1, 18, z1 + 1, Blocks.f_50016_);
            fill(x0, -1, z0, x1, -1, z1, Blocks.f_152551_);
            // The second fill covers only x 30..44, z 4..14, so the ring under the walls keeps
            // Blocks.f_152551_.
            fill(x0 + 1, -1, z0 + 1, x1 - 1, -1, z1 - 1, Blocks.f_50741_);
            walls(x0, x1, z0, z1);
            roof(x0, x1, z0, z1);
            // Column at x 45, z 12 on the east wall, running dy 0..16 through the roof and
            // replacing wall and roof blocks there, capped at dy 17.
            chimney(x1, z1 - 3);
            entrance(x0);

            stairway();
            workshop();

            upperFloor(x0, x1, z0, z1);
        }

        /**
         * Only perimeter cells get a column dy 0..8. run is the distance along the wall from its
         * low corner and spaces the windows and posts. Corners are always vertical logs, and dy 4
         * and 8 are logs lying along the wall.
         */
        private void walls(int x0, int x1, int z0, int z1) {
            for (int x = x0; x <= x1; x++)
                for (int z = z0; z <= z1; z++) {
                    boolean onX = x == x0 || x == x1;
                    boolean onZ = z == z0 || z == z1;
                    if (!onX && !onZ)
                        continue;
                    boolean corner = onX && onZ;
                    int run = onX ? z - z0 : x - x0;
                    Direction.Axis along = onX ? Direction.Axis.Z : Direction.Axis.X;
                    for (int dy = 0; dy <= 8; dy++) {
                        BlockState body;
                        if (corner)
                            body = log(Blocks.f_50004_, Direction.Axis.Y);
                        else if (dy == 4 || dy == 8)
                            body = log(Blocks.f_50009_, along);
                        else if (dy < 4) {
                            // Lower storey windows sit at dy 1-2 on every even run; on the west
                            // wall, z 9 gives run 6, and entrance() later replaces its dy 1 with
                            // the door's upper half.
                            boolean window = (dy == 1 || dy == 2) && run % 2 == 0;
                            // Mixes two block types by position: x 30, z 3, dy 0 gives 210 + 9 =
                            // 219, and 219 mod 6 = 3, so the plain block; floorMod keeps the
                            // result non-negative for negative sums.
                            boolean mossy = Math.floorMod(x * 7 + z * 3 + dy * 5, 6) == 0;
                            body = window ? Blocks.f_50185_.m_49966_()
                                    : (mossy ? Blocks.f_50223_ : Blocks.f_50222_).m_49966_();
                        } else if (run % 4 == 0)
                            body = log(Blocks.f_50004_, Direction.Axis.Y);
                        else {
                            // Upper storey dy 5..7: a post every fourth run, windows at dy 6-7
                            // midway between posts (run mod 4 = 2), otherwise Blocks.f_152497_.
                            boolean window = (dy == 6 || dy == 7) && run % 4 == 2;
                            body = window ? Blocks.f_50185_.m_49966_() : Blocks.f_152497_.m_49966_();
                        }
                        set(x, dy, z, body);
                    }
                }
        }

        /**
         * Gable roof running along x with mid = 9 and rise = 7. Each step climbs one block and
         * moves one block inward from both eaves, so the stairs go from z 2 and 16 at dy 8 to z 8
         * and 10 at dy 14, overhanging x by one on both sides.
         */
        private void roof(int x0, int x1, int z0, int z1) {
            int mid = (z0 + z1) / 2;
            int rise = mid - z0 + 1;
            for (int step = 0; step < rise; step++) {
                int dy = 8 + step;
                for (int x = x0 - 1; x <= x1 + 1; x++) {
                    set(x, dy, z0 - 1 + step, facing(Blocks.f_152560_, Direction.SOUTH));
                    set(x, dy, z1 + 1 - step, facing(Blocks.f_152560_, Direction.NORTH));
                }
                // Step 0 is at dy 8, where walls() already placed beams, so the gable infill
                // starts at step 1.
                if (step == 0)
                    continue;
                // Infill on the gable walls x 29 and 45 spans the row between that step's stairs;
                // at the ridge line z 9 it is a window for steps 2-3 and a vertical log from step
                // 4 up.
                for (int z = z0 + step; z <= z1 - step; z++) {
                    for (int x : new int[] { x0, x1 }) {
                        boolean foot = z == mid && step >= 4;
                        set(x, dy, z, foot ? log(Blocks.f_50004_, Direction.Axis.Y)
                                : (z == mid && (step == 2 || step == 3))
                                        ? Blocks.f_50185_.m_49966_()
                                        : Blocks.f_152497_.m_49966_());
                    }
                }
            }
            // Ridge cap along z = mid at dy 15, one above the last stair row.
            for (int x = x0 - 1; x <= x1 + 1; x++) {
                set(x, 8 + rise, mid, Blocks.f_152559_);
            }
            // Upside-down stairs at dy 7 just outside the long walls, under the roof's lowest
            // stair row.
            for (int x = x0; x <= x1; x++) {
                set(x, 7, z0 - 1, facing(Blocks.f_152560_, Direction.NORTH).m_61124_(StairBlock.f_56842_, Half.TOP));
                set(x, 7, z1 + 1, facing(Blocks.f_152560_, Direction.SOUTH).m_61124_(StairBlock.f_56842_, Half.TOP));
            }
        }

        private void chimney(int x, int z) {
            for (int dy = 0; dy <= 16; dy++)
                set(x, dy, z, Blocks.f_50076_);
            set(x, 17, z, Blocks.f_50683_);
        }

        /**
         * Door on the west wall, with lower and upper halves set separately using the same facing
         * and hinge. Outside at x 28 go a stair row at dy 3 over z 8..10 with lanterns hanging
         * beneath its ends, and two blocks flanking the door at z 7 and z 11.
         */
        private void entrance(int x0) {
            BlockState door = Blocks.f_50488_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.WEST)
                    .m_61124_(DoorBlock.f_52728_, DoorHingeSide.LEFT);
            set(x0, 0, HOUSE_DOOR_Z, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
            set(x0, 1, HOUSE_DOOR_Z, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));

            for (int z = HOUSE_DOOR_Z - 1; z <= HOUSE_DOOR_Z + 1; z++)
                set(x0 - 1, 3, z, facing(Blocks.f_152560_, Direction.EAST));
            set(x0 - 1, 2, HOUSE_DOOR_Z - 1, hangingLantern(Blocks.f_50681_));
            set(x0 - 1, 2, HOUSE_DOOR_Z + 1, hangingLantern(Blocks.f_50681_));

            set(x0 - 1, 0, HOUSE_DOOR_Z - 2, Blocks.f_152601_);
            set(x0 - 1, 0, HOUSE_DOOR_Z + 2, Blocks.f_152602_);
            // Path from x 24 to 28 at z 9, plus one extra block at x 24, z 8.
            fill(x0 - 5, -1, HOUSE_DOOR_Z, x0 - 1, -1, HOUSE_DOOR_Z, Blocks.f_152481_);
            fill(x0 - 5, -1, HOUSE_DOOR_Z - 1, x0 - 5, -1, HOUSE_DOOR_Z - 1, Blocks.f_152481_);
        }

        /**
         * Lays the upper floor over the whole interior at dy 4, then a straight flight climbing
         * east along z 4 from x 31 at dy 0 to x 35 at dy 4.
         */
        private void stairway() {
            final int x0 = HOUSE_X0, x1 = HOUSE_X1, z0 = HOUSE_Z0, z1 = HOUSE_Z1;
            fill(x0 + 1, UPPER_FLOOR, z0 + 1, x1 - 1, UPPER_FLOOR, z1 - 1, Blocks.f_50745_);
            final int climb = z0 + 1;
            final int base = x0 + 2;
            // The top stair at x 35 sits in the floor layer. The next two set() calls open the
            // floor at x 33 and 34 above the dy 2 and dy 3 steps, and four Blocks.f_50483_ at dy 5
            // border that opening on its west and south.
            for (int dy = 0; dy <= UPPER_FLOOR; dy++) {
                set(base + dy, dy, climb, facing(Blocks.f_50269_, Direction.EAST));
            }
            set(base + UPPER_FLOOR - 2, UPPER_FLOOR, climb, Blocks.f_50016_);
            set(base + UPPER_FLOOR - 1, UPPER_FLOOR, climb, Blocks.f_50016_);
            set(base + 1, UPPER_FLOOR + 1, climb, Blocks.f_50483_);
            set(base + 1, UPPER_FLOOR + 1, climb + 1, Blocks.f_50483_);
            set(base + 2, UPPER_FLOOR + 1, climb + 1, Blocks.f_50483_);
            set(base + 3, UPPER_FLOOR + 1, climb + 1, Blocks.f_50483_);
        }

        /**
         * Ground-floor furnishings: a row of south-facing blocks along the north wall z 4 from x
         * 36 to 43, a column along the east wall x 44, and a south-wall row z 14 that includes the
         * chest kit() fills. The hanging lanterns at dy 3 sit just under the upper floor at dy 4.
         */
        private void workshop() {
            final int x0 = HOUSE_X0, x1 = HOUSE_X1, z0 = HOUSE_Z0, z1 = HOUSE_Z1;
            final int north = z0 + 1;
            final int south = z1 - 1;
            final int east = x1 - 1;
            set(x0 + 7, 0, north, facing(Blocks.f_50094_, Direction.SOUTH));
            set(x0 + 8, 0, north, facing(Blocks.f_50620_, Direction.SOUTH));
            set(x0 + 9, 0, north, facing(Blocks.f_50619_, Direction.SOUTH));
            set(x0 + 10, 0, north, facing(Blocks.f_50679_, Direction.SOUTH));
            set(x0 + 11, 0, north, facing(Blocks.f_50617_, Direction.SOUTH));
            set(x0 + 12, 0, north, Blocks.f_50621_);
            set(x0 + 13, 0, north, Blocks.f_50622_);
            set(x0 + 14, 0, north, Blocks.f_50625_);
            set(east, 0, north, Blocks.f_50618_);
            set(east, 0, z0 + 3,
                    Blocks.f_50623_.m_49966_().m_61124_(GrindstoneBlock.f_53179_, AttachFace.FLOOR)
                            .m_61124_(GrindstoneBlock.f_54117_, Direction.WEST));
            set(east, 0, z0 + 4, facing(Blocks.f_50322_, Direction.NORTH));
            set(east, 0, z0 + 6, Blocks.f_50255_);
            set(east, 0, z0 + 7, Blocks.f_152476_.m_49966_()
                    .m_61124_(LayeredCauldronBlock.f_153514_, 3));
            set(east, 0, z0 + 9, Blocks.f_50715_);
            set(east, 0, south, Blocks.f_50618_);
            set(x0 + 2, 0, south, facing(Blocks.f_50087_, Direction.NORTH));
            set(x0 + 3, 0, south, Blocks.f_50618_);
            set(x0 + 4, 0, south, facing(Blocks.f_50087_, Direction.NORTH));
            set(x0 + 7, 0, south, Blocks.f_50091_);
            set(x0 + 8, 0, south, Blocks.f_50091_);
            set(x0 + 11, 0, south, Blocks.f_50078_);
            set(x0 + 12, 0, south, Blocks.f_50078_);
            set(x0 + 13, 0, south, Blocks.f_50078_);
            // Strip along z 9, the door row, from x 30 to 43; it stops one short of x 44, so the
            // block placed there at z0 + 6 stays.
            fill(x0 + 1, 0, z0 + 6, east - 1, 0, z0 + 6, Blocks.f_50350_);
            set(x0 + 4, 3, z0 + 8, hangingLantern(Blocks.f_50681_));
            set(x0 + 9, 3, z0 + 4, hangingLantern(Blocks.f_50681_));
            set(x0 + 9, 3, z0 + 8, hangingLantern(Blocks.f_50681_));
            set(x0 + 13, 3, z0 + 6, hangingLantern(Blocks.f_50681_));
        }

        /**
         * Furnishes dy 5 above the stairway's floor: a partition at x 38 splits a west bedroom
         * from an east room centred on x 42, z 9, and full swaps the flat shelf ring for a
         * two-high one.
         */
        private void upperFloor(int x0, int x1, int z0, int z1) {
            final int f = UPPER_FLOOR + 1;
            final int partition = x0 + 9;
            final int mid = (z0 + z1) / 2;
            // The partition wall follows the slope of the roof.
            for (int dy = f; dy <= 14; dy++) {
                // inset grows by one per dy above 8, so at dy 12 it is 4 and the wall spans z
                // 7..11, just inside the roof stairs at z 6 and 12 on that level.
                int inset = Math.max(0, dy - 8);
                for (int z = Math.max(z0 + 1, z0 + inset); z <= Math.min(z1 - 1, z1 - inset); z++)
                    set(partition, dy, z, Blocks.f_50741_);
            }
            // Door through the partition at z 9, facing east, at dy 5 and 6.
            BlockState partDoor = Blocks.f_50488_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.EAST)
                    .m_61124_(DoorBlock.f_52728_, DoorHingeSide.RIGHT);
            set(partition, f, mid, partDoor.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
            set(partition, f + 1, mid, partDoor.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));

            // Beds have their foot at z 13 and head at z 14, at x 31 and 35, with chests and a
            // block between them at x 32..34 against the south wall.
            bed(x0 + 2, f, z1 - 2, Direction.SOUTH, Blocks.f_50028_);
            bed(x0 + 6, f, z1 - 2, Direction.SOUTH, Blocks.f_50025_);
            set(x0 + 3, f, z1 - 1, facing(Blocks.f_50087_, Direction.NORTH));
            set(x0 + 4, f, z1 - 1, Blocks.f_50618_);
            set(x0 + 5, f, z1 - 1, facing(Blocks.f_50087_, Direction.NORTH));
            // Strip along z 9 from x 31 to 35, ending three short of the partition; the chain
            // lantern hangs over it at x 34.
            for (int x = x0 + 2; x <= partition - 3; x++)
                set(x, f, mid, Blocks.f_50350_);
            chainLantern(x0 + 5, mid, Blocks.f_50681_);

            set(x1 - 3, f, z0 + 6, Blocks.f_50201_);
            // Flat ring when full is false: rows at z 7 and 11 for x 41..43, two blocks on x 44 at
            // z 8 and 10, and Blocks.f_50682_ at the corners x 40/44, z 7/11. The west side toward
            // the partition door stays open.
            if (!full) {
                for (int dx = -1; dx <= 1; dx++) {
                    set(x1 - 3 + dx, f, z0 + 4, Blocks.f_50078_);
                    set(x1 - 3 + dx, f, z0 + 8, Blocks.f_50078_);
                }
                set(x1 - 1, f, z0 + 5, Blocks.f_50078_);
                set(x1 - 1, f, z0 + 7, Blocks.f_50078_);
                for (int dx : new int[] { -2, 2 })
                    for (int dz : new int[] { -2, 2 })
                        set(x1 - 3 + dx, f, z0 + 6 + dz, Blocks.f_50682_);
            }
            // Runs only when full, since full is part of the loop condition. It keeps the 16 edge
            // cells of the 5 × 5 square around (42, 9) and skips (40, 9) as the opening toward the
            // door. The remaining 15 columns get two blocks each, and the four corners get
            // Blocks.f_50682_ on top at dy 7.
            for (int dx = -2; dx <= 2 && full; dx++)
                for (int dz = -2; dz <= 2; dz++) {
                    if (Math.abs(dx) != 2 && Math.abs(dz) != 2)
                        continue;
                    if (dx == -2 && dz == 0)
                        continue;
                    set(x1 - 3 + dx, f, z0 + 6 + dz, Blocks.f_50078_);
                    set(x1 - 3 + dx, f + 1, z0 + 6 + dz, Blocks.f_50078_);
                    if (Math.abs(dx) == 2 && Math.abs(dz) == 2)
                        set(x1 - 3 + dx, f + 2, z0 + 6 + dz, Blocks.f_50682_);
                }
            set(x1 - 4, f, z0 + 1, facing(Blocks.f_50624_, Direction.SOUTH));
            set(x1 - 2, f, z0 + 1, facing(Blocks.f_50322_, Direction.EAST));
            set(x1 - 3, f, z1 - 1, facing(Blocks.f_50087_, Direction.NORTH));
            set(x1 - 1, f, z1 - 1, Blocks.f_152492_);
            // Centred over the ring, on the ridge line z 9.
            chainLantern(x1 - 3, z0 + 6, Blocks.f_50682_);
        }

        /**
         * Chain from dy 9 to 14, just below the house ridge at dy 15, with the lantern hanging at
         * dy 8; both calls pass z 9, the ridge line.
         */
        private void chainLantern(int x, int z, Block lantern) {
            for (int dy = 9; dy <= 14; dy++)
                set(x, dy, z, Blocks.f_50184_);
            set(x, 8, z, hangingLantern(lantern));
        }

        /**
         * The foot goes at the given spot and the head one step further in facing, adding
         * facing.m_122429_() to x and facing.m_122431_() to z; both halves share the facing.
         */
        private void bed(int x, int dy, int zFoot, Direction facing, Block bedBlock) {
            BlockState bed = bedBlock.m_49966_().m_61124_(BedBlock.f_54117_, facing);
            set(x, dy, zFoot, bed.m_61124_(BedBlock.f_49440_, BedPart.FOOT));
            set(x + facing.m_122429_(), dy, zFoot + facing.m_122431_(), bed.m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        }

        /**
         * Fence from (3, 3) to (13, 13) with its gate on the east side at z 4 + 9 / 2 = 8, around
         * the 9 × 9 grid at 4..12.
         */
        int farm() {
            int rows = FARM.size();
            fence(3, 3, FARM_X + rows, FARM_Z + rows, FARM_X + rows, FARM_Z + rows / 2, Direction.EAST);
            return crops(FARM, FARM_X, FARM_Z);
        }

        private int crops(List<String> pattern, int x0, int z0) {
            // Blocks.f_50093_ with FarmBlock.f_53243_ at 7, placed under each crop.
            BlockState wet = Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7);
            int planted = 0;
            for (int row = 0; row < pattern.size(); row++) {
                String line = pattern.get(row);
                for (int col = 0; col < line.length(); col++) {
                    int x = x0 + col;
                    int z = z0 + row;
                    // Unknown characters map to null, which the next step turns into
                    // Blocks.f_49990_ with nothing planted above it.
                    Block crop = switch (line.charAt(col)) {
                        case 'T' -> Blocks.f_50092_;
                        case 'C' -> Blocks.f_50249_;
                        case 'P' -> Blocks.f_50250_;
                        case 'B' -> Blocks.f_50444_;
                        default -> null;
                    };
                    if (crop == null)
                        set(x, -1, z, Blocks.f_49990_);
                    else {
                        set(x, -1, z, wet);
                        set(x, 0, z, crop);
                        planted++;
                    }
                }
            }
            return planted;
        }

        /**
         * Fence x 3..13, z 15..21 with the gate on the east side at z 18; the five rows z 16..20
         * span x 4..12.
         */
        int garden() {
            int x0 = 3, x1 = 13, z0 = 15, z1 = 21;
            fence(x0, z0, x1, z1, x1, 18, Direction.EAST);
            BlockState wet = Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7);
            // One entry per row from z 16; the null third row becomes Blocks.f_49990_.
            Block[] crops = {Blocks.f_50190_, Blocks.f_50189_, null,
                    Blocks.f_271410_, Blocks.f_276665_};
            int planted = 0;
            for (int i = 0; i < crops.length; i++) {
                int z = z0 + 1 + i;
                Block crop = crops[i];
                for (int x = x0 + 1; x <= x1 - 1; x++) {
                    if (crop == null)
                        set(x, -1, z, Blocks.f_49990_);
                    else {
                        set(x, -1, z, wet);
                        // The first two crop types go only on even x (4, 6, ..., 12), five per
                        // row, leaving the odd cells as Blocks.f_50093_ alone; the last two rows
                        // fill all nine, so the garden returns 5 + 5 + 9 + 9 = 28.
                        boolean bigStem = crop == Blocks.f_50190_ || crop == Blocks.f_50189_;
                        if (!bigStem || x % 2 != 1) {
                            set(x, 0, z, crop);
                            planted++;
                        }
                    }
                }
            }
            return planted;
        }

        /**
         * Animal pen x 3..14, z 32..43 with the gate on the east side at z 37; animals() spawns on
         * a grid inside it.
         */
        void pen() {
            fence(3, 32, 14, 43, 14, 37, Direction.EAST);
            set(5, -1, 34, Blocks.f_49990_);
            set(5, -1, 41, Blocks.f_49990_);
            set(9, 0, 37, Blocks.f_50335_);
        }

        /**
         * Walks the rectangle's border. The one cell equal to (gateX, gateZ) gets a gate with the
         * given facing, every other border cell gets Blocks.f_50132_, and the four corners also
         * get Blocks.f_50681_ at dy 1. A gate position off the border produces no gate.
         */
        private void fence(int x0, int z0, int x1, int z1, int gateX, int gateZ, Direction facing) {
            for (int x = x0; x <= x1; x++)
                for (int z = z0; z <= z1; z++) {
                    boolean border = x == x0 || x == x1 || z == z0 || z == z1;
                    if (!border)
                        continue;
                    if (x == gateX && z == gateZ) {
                        set(x, 0, z, Blocks.f_50192_.m_49966_()
                                .m_61124_(FenceGateBlock.f_54117_, facing));
                    } else {
                        set(x, 0, z, Blocks.f_50132_);
                        if ((x == x0 || x == x1) && (z == z0 || z == z1))
                            set(x, 1, z, Blocks.f_50681_);
                    }
                }
        }

        /**
         * Small demonstration plots, all written through plot() or plotFill() so each coordinate
         * gains PLOTS_SHIFT on x and z. found counts plots, not blocks, and reaches 12, or 14 with
         * full.
         */
        int plots() {
            int found = 0;

            // Three plots along x 20..22, adding one each.
            for (int x = 20; x <= 22; x++) {
                plot(x, -1, 20, Blocks.f_49992_);
                plot(x, 0, 20, Blocks.f_50130_);
                plot(x, -1, 21, Blocks.f_49990_);
                found++;
            }

            plot(24, -1, 20, Blocks.f_49992_);
            plot(24, 0, 20, Blocks.f_50128_);
            found++;

            plot(26, 0, 20, Blocks.f_50570_);
            found++;

            plot(28, 0, 20, Blocks.f_50685_);
            found++;

            plot(21, 0, 24, Blocks.f_50002_);
            plot(21, 1, 24, Blocks.f_50002_);
            plot(20, 1, 24, Blocks.f_50262_.m_49966_()
                    .m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.EAST));
            found++;

            // Plot placed only when full, adding one.
            if (full) {
                plot(24, -1, 24, Blocks.f_50135_);
                plot(24, 0, 24, Blocks.f_50200_);
                found++;
            }

            plot(26, -1, 24, Blocks.f_50599_);
            plot(26, 0, 24, Blocks.f_50073_);

            plot(28, -1, 24, Blocks.f_50599_);
            plot(28, 0, 24, Blocks.f_50072_);
            // The two plots at x 26 and 28 on z 24 share this increment.
            found += 2;

            if (full) {
                plot(26, -1, 27, Blocks.f_50259_);
                plot(26, 0, 27, Blocks.f_50491_);
                found++;
            }

            // Three-high column at x 28, z 28 with a Z-axis log at dy 2 on z 27 and a block
            // beneath it at dy 1, counted as one plot.
            for (int dy = 0; dy <= 2; dy++)
                plot(28, dy, 28, Blocks.f_49999_);
            plot(28, 2, 27, log(Blocks.f_49999_, Direction.Axis.Z));
            plot(28, 1, 27, Blocks.f_152538_.m_49966_()
                    .m_61124_(BlockStateProperties.f_155977_, true));
            found++;

            // Pool x 20..23, z 26..29 at dy -1; two of its cells are then replaced, and those
            // count as two plots.
            plotFill(20, -1, 26, 23, -1, 29, Blocks.f_49990_.m_49966_());
            plot(21, -1, 27, Blocks.f_50575_);
            plot(22, -1, 28, Blocks.f_50567_.m_49966_()
                    .m_61124_(SeaPickleBlock.f_56074_, 2).m_61124_(BlockStateProperties.f_61362_, true));
            found += 2;

            return found;
        }

        // Plot coordinates are offset diagonally by PLOTS_SHIFT.
        private void plot(int x, int dy, int z, BlockState state) {
            set(x + PLOTS_SHIFT, dy, z + PLOTS_SHIFT, state);
        }

        private void plot(int x, int dy, int z, Block block) {
            plot(x, dy, z, block.m_49966_());
        }

        /**
         * Shifts both corners by PLOTS_SHIFT before filling.
         */
        private void plotFill(int x0, int dy0, int z0, int x1, int dy1, int z1, BlockState state) {
            fill(x0 + PLOTS_SHIFT, dy0, z0 + PLOTS_SHIFT, x1 + PLOTS_SHIFT, dy1, z1 + PLOTS_SHIFT, state);
        }

        /**
         * The spawn grid is x 6, 8, 10, 12 by z 34..42 in steps of 2, giving 20 spots inside the
         * pen. Each of the 8 attempts takes the next spot in order, so none repeats; the modulo
         * would only wrap past 20 attempts.
         */
        int animals() {
            int spawned = 0;
            int spot = 0;
            List<BlockPos> spots = new ArrayList<>();
            for (int z = 34; z <= 42; z += 2)
                for (int x = 6; x <= 13; x += 2)
                    spots.add(at(x, 0, z));
            for (EntityType<? extends Mob> type : ANIMALS) {
                for (int i = 0; i < PER_ANIMAL; i++) {
                    BlockPos at = spots.get(spot++ % spots.size());
                    Mob animal = type.m_262496_(level, at, MobSpawnType.EVENT);
                    if (animal != null) {
                        animal.m_21530_();
                        spawned++;
                    }
                }
            }
            return spawned;
        }

        int villagers() {
            int spawned = 0;
            for (int i = 0; i < VILLAGERS; i++) {
                // One attempt per i at x 34 and x 39, z 11, on the house ground floor.
                Mob villager = EntityType.f_20492_.m_262496_(level, at(HOUSE_X0 + 5 + i * 5, 0, HOUSE_Z0 + 8),
                        MobSpawnType.EVENT);
                if (villager != null) {
                    villager.m_21530_();
                    spawned++;
                }
            }
            return spawned;
        }

        /**
         * TINY layout: the cabin, a 5 × 5 field at 3..7 inside a fence 2..8 with its gate at x 8,
         * z 5, a plot row at x 16..20, and a pen with four animal spawns. planted is 24 from
         * TINY_FARM plus 6 fixed, giving 30.
         */
        Summary tiny() {
            cabin();
            int rows = TINY_FARM.size();
            fence(2, 2, TINY_FARM_X + rows, TINY_FARM_Z + rows, TINY_FARM_X + rows, TINY_FARM_Z + rows / 2, Direction.EAST);
            int planted = crops(TINY_FARM, TINY_FARM_X, TINY_FARM_Z);
            BlockState wet = Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7);
            // Columns x 16..18 each get two stacked blocks at z 16, Blocks.f_49990_ at z 17 and
            // wet soil at z 18. These three f_50130_ placements plus the next three set() calls
            // are the six added to planted.
            for (int x = 16; x <= 18; x++) {
                set(x, -1, 16, Blocks.f_49992_);
                set(x, 0, 16, Blocks.f_50130_);
                set(x, -1, 17, Blocks.f_49990_);
                set(x, -1, 18, wet);
            }
            set(16, 0, 18, Blocks.f_50190_);
            set(18, 0, 18, Blocks.f_50189_);
            set(20, 0, 16, Blocks.f_50685_);
            planted += 6;

            // Pen x 2..10, z 15..21 with the east gate at z 18; the four spots below lie inside
            // it.
            fence(2, 15, 10, 21, 10, 18, Direction.EAST);
            set(4, -1, 17, Blocks.f_49990_);
            set(9, 0, 20, Blocks.f_50335_);
            List<BlockPos> spots = List.of(at(5, 0, 19), at(7, 0, 17), at(7, 0, 19), at(5, 0, 20));
            int animals = 0;
            int seat = 0;
            // seat advances by PER_ANIMAL, so the two types take spots 0-1 and 2-3.
            for (EntityType<? extends Mob> type : TINY_ANIMALS) {
                animals += spawn(type, PER_ANIMAL, spots, seat);
                seat += PER_ANIMAL;
            }
            return new Summary(animals, 0, planted);
        }

        /**
         * Single-room cabin at x 15..21, z 1..7. It clears dy 0..9, lays a floor, builds walls at
         * dy 0..3 and a gable roof rising four steps to a ridge at dy 8, then adds a south door
         * and the interior, including the TINY stock chest.
         */
        private void cabin() {
            final int x0 = CABIN_X0, x1 = CABIN_X1, z0 = CABIN_Z0, z1 = CABIN_Z1;
            fill(x0, 0, z0, x1, 9, z1, Blocks.f_50016_);
            fill(x0, -1, z0, x1, -1, z1, Blocks.f_50652_);
            fill(x0 + 1, -1, z0 + 1, x1 - 1, -1, z1 - 1, Blocks.f_50741_);
            for (int x = x0; x <= x1; x++)
                for (int z = z0; z <= z1; z++) {
                    boolean onX = x == x0 || x == x1;
                    boolean onZ = z == z0 || z == z1;
                    if (!onX && !onZ)
                        continue;
                    int run = onX ? z - z0 : x - x0;
                    Direction.Axis along = onX ? Direction.Axis.Z : Direction.Axis.X;
                    for (int dy = 0; dy <= 3; dy++) {
                        // Corners are vertical logs, dy 3 is a beam along the wall, and windows
                        // sit at dy 1-2 where run is 2 or 4; the door at x 18 is run 3 on the
                        // south wall, so it replaces plain wall.
                        BlockState body = onX && onZ ? log(Blocks.f_50000_, Direction.Axis.Y)
                                : dy == 3 ? log(Blocks.f_50005_, along)
                                : (dy >= 1 && (run == 2 || run == 4))
                                        ? Blocks.f_50185_.m_49966_()
                                        : Blocks.f_50705_.m_49966_();
                        set(x, dy, z, body);
                    }
                }
            int mid = (z0 + z1) / 2;
            int rise = mid - z0 + 1;
            // With mid 4 and rise 4, the stairs climb from z 0 and 8 at dy 4 to z 3 and 5 at dy 7.
            // Unlike the house, step 0 is infilled too, because the walls stop at dy 3.
            for (int step = 0; step < rise; step++) {
                int dy = 4 + step;
                for (int x = x0 - 1; x <= x1 + 1; x++) {
                    set(x, dy, z0 - 1 + step, facing(Blocks.f_50269_, Direction.SOUTH));
                    set(x, dy, z1 + 1 - step, facing(Blocks.f_50269_, Direction.NORTH));
                }
                // The gable ends fill each row between that row's two stairs.
                for (int z = z0 + step; z <= z1 - step; z++) {
                    set(x0, dy, z, Blocks.f_50705_);
                    set(x1, dy, z, Blocks.f_50705_);
                }
            }
            // Ridge row at dy 8 along z 4.
            for (int x = x0 - 1; x <= x1 + 1; x++)
                set(x, 4 + rise, mid, Blocks.f_50741_);
            BlockState door = Blocks.f_50484_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.SOUTH)
                    .m_61124_(DoorBlock.f_52728_, DoorHingeSide.LEFT);
            set(CABIN_DOOR_X, 0, z1, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
            set(CABIN_DOOR_X, 1, z1, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
            // Path at z 8 from x 13 to the door at x 18.
            fill(CABIN_DOOR_X - 5, -1, z1 + 1, CABIN_DOOR_X, -1, z1 + 1, Blocks.f_152481_);
            set(x1 - 1, 0, z1 + 1, Blocks.f_50681_);

            // Foot at z 3, head to the north at z 2.
            bed(x0 + 1, 0, z0 + 2, Direction.NORTH, Blocks.f_50028_);
            set(x0 + 3, 0, z0 + 1, Blocks.f_50091_);
            set(x0 + 4, 0, z0 + 1, facing(Blocks.f_50094_, Direction.SOUTH));
            set(x1 - 1, 0, z0 + 1, Blocks.f_50618_);
            // Chest on the east side at x 20, z 4, filled with stock(TINY).
            stocked(x1 - 1, 0, mid, facing(Blocks.f_50087_, Direction.WEST), DomainFurnisher.stock(DomainTier.TINY));
            set(x1 - 1, 0, z1 - 1, Blocks.f_50715_);
            fill(x0 + 2, 0, mid, x0 + 4, 0, mid, Blocks.f_50348_);
            // Chain from dy 4 to dy 7, below the ridge, above a lantern hanging at dy 3 at x 18, z
            // 4.
            for (int y = 4; y < 4 + rise; y++)
                set(CABIN_DOOR_X, y, mid, Blocks.f_50184_);
            set(CABIN_DOOR_X, 3, mid, hangingLantern(Blocks.f_50681_));
        }

        /**
         * Hall layout at offset 0. crops adds 255 from field, 15 from netherYard and 3 from
         * chorusGarden, making 273; animals and villagers are the successful spawns.
         */
        Summary expansion() {
            beaconPlaza();
            int crops = field();
            int animals = ranch();
            animals += apiary();
            nursery();
            int villagers = tradingHall();
            crops += netherYard();
            crops += chorusGarden();
            pond();
            return new Summary(animals, villagers, crops);
        }

        /**
         * Centred at (48, 24): a 7 × 7 base at dy -1, a 3 × 3 layer at dy 0, the centre block at
         * dy 1 and lantern posts on the four corners, with the EXPANSION stock chest on the south
         * edge at x 46, z 27.
         */
        private void beaconPlaza() {
            int cx = BEACON_X, cz = BEACON_Z;
            fill(cx - 3, -1, cz - 3, cx + 3, -1, cz + 3, Blocks.f_50470_);
            fill(cx - 1, 0, cz - 1, cx + 1, 0, cz + 1, Blocks.f_50075_);
            set(cx, 1, cz, Blocks.f_50273_);
            for (int dx : new int[] { -3, 3 })
                for (int dz : new int[] { -3, 3 }) {
                    set(cx + dx, 0, cz + dz, Blocks.f_50609_);
                    set(cx + dx, 1, cz + dz, Blocks.f_50681_);
                }
            stocked(cx - 2, 0, cz + 3, facing(Blocks.f_50087_, Direction.NORTH),
                    DomainFurnisher.stock(DomainTier.EXPANSION));
            set(cx, 0, cz + 3, facing(Blocks.f_50265_, Direction.NORTH));
        }

        /**
         * Square fence 3..21 with the east gate at z 12. Inside, x 4..20 by z 4..20 has
         * Blocks.f_49990_ lines at x 8 and 16 and crops in z bands 4-7, 8-11, 12-15 and 16-20, so
         * 15 columns × 17 rows = 255 are planted.
         */
        private int field() {
            fence(3, 3, 21, 21, 21, 12, Direction.EAST);
            BlockState wet = Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7);
            int planted = 0;
            for (int x = 4; x <= 20; x++)
                for (int z = 4; z <= 20; z++) {
                    if (x == 8 || x == 16) {
                        set(x, -1, z, Blocks.f_49990_);
                        continue;
                    }
                    Block crop = z <= 7 ? Blocks.f_50092_ : z <= 11 ? Blocks.f_50249_
                            : z <= 15 ? Blocks.f_50250_ : Blocks.f_50444_;
                    set(x, -1, z, wet);
                    set(x, 0, z, crop);
                    planted++;
                }
            return planted;
        }

        /**
         * Fence x 3..21, z 26..44 with the gate at z 35; at most HORSES + RABBITS = 4 spawns on
         * four spots.
         */
        private int ranch() {
            fence(3, 26, 21, 44, 21, 35, Direction.EAST);
            set(6, -1, 29, Blocks.f_49990_);
            set(6, -1, 41, Blocks.f_49990_);
            set(18, 0, 29, Blocks.f_50335_);
            set(18, 0, 30, Blocks.f_50335_);

            List<BlockPos> spots = List.of(at(10, 0, 32), at(14, 0, 36), at(10, 0, 40), at(14, 0, 40));
            return spawn(EntityType.f_20457_, HORSES, spots, 0)
                    + spawn(EntityType.f_20517_, RABBITS, spots, HORSES);
        }

        /**
         * Two south-facing hives at z 5 and a flower bed at x 75..85, z 8..12; bees spawn at dy 1
         * on z 7, between them.
         */
        private int apiary() {
            set(77, 0, 5, facing(Blocks.f_50718_, Direction.SOUTH));
            set(83, 0, 5, facing(Blocks.f_50718_, Direction.SOUTH));
            Block[] flowers = { Blocks.f_50112_, Blocks.f_50111_, Blocks.f_50121_,
                    Blocks.f_50114_, Blocks.f_50120_, Blocks.f_50115_ };
            // The flower index is (x + 2z) mod 6: x 75, z 8 gives 91 mod 6 = 1, the second entry,
            // and each step in z shifts the pattern by two.
            for (int x = 75; x <= 85; x++)
                for (int z = 8; z <= 12; z++)
                    set(x, 0, z, flowers[Math.floorMod(x + z * 2, flowers.length)]);
            return spawn(EntityType.f_20550_, BEES, List.of(at(78, 1, 7), at(80, 1, 7), at(82, 1, 7)), 0);
        }

        /**
         * A 5 × 5 grid at x 76..92 and z 20..36 in steps of 4, cycling through the seven array
         * entries in row order; 25 placements repeat the list three times and end on its fourth
         * entry.
         */
        private void nursery() {
            Block[] saplings = { Blocks.f_50747_, Blocks.f_50748_, Blocks.f_50749_,
                    Blocks.f_50750_, Blocks.f_271334_, Blocks.f_220831_,
                    Blocks.f_50746_ };
            int sapling = 0;
            for (int z = 20; z <= 36; z += 4)
                for (int x = 76; x <= 92; x += 4)
                    set(x, 0, z, saplings[sapling++ % saplings.length]);
            // A 2 × 2 of Blocks.f_50751_ at x 90..91, z 40..41.
            fill(90, 0, 40, 91, 0, 41, Blocks.f_50751_);
        }

        /**
         * Booth row at z 66: x0 = 60 - 3 = 57 and x1 = 72 + 3 = 75 bound a floor over z 62..69, a
         * solid block dy 0..2 over z 66..68, and a roof at dy 3 one wider in x. Each booth then
         * cuts a two-high niche at z 66, with its workstation behind at z 67, a post in front at z
         * 65 and a lantern at z 64.
         */
        private int tradingHall() {
            int x0 = BOOTHS_X[0] - 3;
            int x1 = BOOTHS_X[BOOTHS_X.length - 1] + 3;
            fill(x0, -1, BOOTH_Z - 4, x1, -1, BOOTH_Z + 3, Blocks.f_50222_);
            fill(x0, 0, BOOTH_Z, x1, 2, BOOTH_Z + 2, Blocks.f_50222_);
            fill(x0 - 1, 3, BOOTH_Z - 3, x1 + 1, 3, BOOTH_Z + 2, Blocks.f_152561_);
            for (int x : new int[] { x0 - 1, x1 + 1 })
                for (int dy = 0; dy <= 2; dy++)
                    set(x, dy, BOOTH_Z - 3, log(Blocks.f_50004_, Direction.Axis.Y));
            Block[] jobs = { Blocks.f_50624_, Blocks.f_50624_,
                    Blocks.f_50625_, Blocks.f_50620_ };
            int placed = 0;
            for (int i = 0; i < BOOTHS_X.length; i++) {
                int x = BOOTHS_X[i];
                set(x, 0, BOOTH_Z, Blocks.f_50016_);
                set(x, 1, BOOTH_Z, Blocks.f_50016_);
                // Workstations cycle through jobs by index, and facing north is applied only when
                // the block has the property.
                BlockState job = jobs[i % jobs.length].m_49966_();
                if (job.m_61138_(BlockStateProperties.f_61374_))
                    job = job.m_61124_(BlockStateProperties.f_61374_, Direction.NORTH);
                set(x, 0, BOOTH_Z + 1, job);
                set(x, 0, BOOTH_Z - 1, Blocks.f_50132_);
                set(x, 2, BOOTH_Z - 2, hangingLantern(Blocks.f_50681_));
                if (i < HALL_VILLAGERS)
                    placed += spawn(EntityType.f_20492_, 1, List.of(at(x, 0, BOOTH_Z)), 0);
            }
            return placed;
        }

        /**
         * Two pads: a 5 × 3 bed at x 62..66, z 78..80 inside a border x 61..67, z 77..81, and a 7
         * × 5 pad at x 70..76 with stations and a chest of three stacks. The returned 15 is the
         * count of the 5 × 3 placements at dy 0.
         */
        private int netherYard() {
            fill(61, -1, 77, 67, -1, 81, Blocks.f_50197_);
            fill(62, -1, 78, 66, -1, 80, Blocks.f_50135_);
            fill(62, 0, 78, 66, 0, 80, Blocks.f_50200_);
            fill(70, -1, 77, 76, -1, 81, Blocks.f_50734_);
            set(71, 0, 78, Blocks.f_50255_);
            set(72, 0, 78, Blocks.f_152476_.m_49966_()
                    .m_61124_(LayeredCauldronBlock.f_153514_, 3));
            set(73, 0, 78, Blocks.f_50255_);
            stocked(75, 0, 78, facing(Blocks.f_50087_, Direction.SOUTH),
                    List.of(new ItemStack(Items.f_42593_, 8), new ItemStack(Items.f_42590_, 16),
                            new ItemStack(Items.f_42588_, 8)));
            set(70, 0, 81, Blocks.f_50711_);
            set(70, 1, 81, Blocks.f_50682_);
            set(76, 0, 81, Blocks.f_50711_);
            set(76, 1, 81, Blocks.f_50682_);
            return 15;
        }

        /**
         * The returned 3 is the three single placements at dy 0. Four corner pillars at x 83/89, z
         * 77/83 stand just outside the 5 × 5 bed at x 84..88, z 78..82.
         */
        private int chorusGarden() {
            fill(84, -1, 78, 88, -1, 82, Blocks.f_50259_);
            set(85, 0, 79, Blocks.f_50491_);
            set(87, 0, 81, Blocks.f_50491_);
            set(85, 0, 81, Blocks.f_50491_);
            for (int x : new int[] { 83, 89 })
                for (int z : new int[] { 77, 83 }) {
                    for (int dy = 0; dy <= 2; dy++)
                        set(x, dy, z, Blocks.f_50441_);
                    set(x, 3, z, Blocks.f_50489_);
                }
            return 3;
        }

        /**
         * Pool at x 8..30, z 60..80 on dy -1, with five single blocks on its surface, a two-wide
         * pier x 19..20 over z 72..80 topped by a lantern post at its north end, and a chest at z
         * 82, two past the pool edge.
         */
        private void pond() {
            fill(8, -1, 60, 30, -1, 80, Blocks.f_49990_);
            for (int[] lily : new int[][] { { 11, 63 }, { 14, 70 }, { 25, 64 }, { 27, 75 }, { 12, 77 } })
                set(lily[0], 0, lily[1], Blocks.f_50196_);
            fill(19, 0, 72, 20, 0, 80, Blocks.f_50741_);
            set(19, 1, 72, Blocks.f_50132_);
            set(19, 2, 72, Blocks.f_50681_);
            // Two separate one-item stacks, which stocked() puts into slots 0 and 1.
            stocked(19, 0, 82, facing(Blocks.f_50087_, Direction.NORTH),
                    List.of(new ItemStack(Items.f_42523_, 1), new ItemStack(Items.f_42523_, 1)));
        }
    }
}
