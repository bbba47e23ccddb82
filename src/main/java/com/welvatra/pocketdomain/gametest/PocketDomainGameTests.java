/*
 * Server-side game tests for the pocket-domain mod, covering box geometry, the building and
 * furnishing of each tier's box, trust and build rules, portals and their Breach Protocol hacking
 * terminal, secure doors blown by breach charges, vaults, motion sensors, timed transit, exits,
 * hostile-spawn barring, tier unlocking by cores, and loading of legacy saves. Tests that need a
 * real domain box build it through fresh(), which resets the owner's box of that tier, unlocks the
 * tier and then calls getOrCreate, in that order. Owners and fake players get name-derived UUIDs,
 * so they map to the same saved records on every run. The saved domain data and the static state
 * held by PortalHacks, Alarms, BreachCharges and TransitChannel are shared by the whole server,
 * which is why tests revoke grants, cancel transits and clear those holders before or after their
 * checks. Failures go through check(), which reports the given message when its condition is
 * false.
 */
package com.welvatra.pocketdomain.gametest;

import com.welvatra.pocketdomain.block.MotionSensorBlock;
import com.welvatra.pocketdomain.block.MotionSensorBlockEntity;
import com.welvatra.pocketdomain.block.PocketPortalBlock;
import com.welvatra.pocketdomain.block.PocketPortalBlockEntity;
import com.welvatra.pocketdomain.block.SecureDoorBlock;
import com.welvatra.pocketdomain.block.VaultBlock;
import com.welvatra.pocketdomain.block.VaultBlockEntity;
import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.domain.Alarms;
import com.welvatra.pocketdomain.domain.BreachCharges;
import com.welvatra.pocketdomain.domain.BreachProtocol;
import com.welvatra.pocketdomain.domain.Destination;
import com.welvatra.pocketdomain.domain.DomainChoices;
import com.welvatra.pocketdomain.domain.DomainFurnisher;
import com.welvatra.pocketdomain.domain.DomainLayout;
import com.welvatra.pocketdomain.domain.DomainProtection;
import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.domain.PocketDomainData;
import com.welvatra.pocketdomain.domain.PocketDomains;
import com.welvatra.pocketdomain.domain.PortalHacks;
import com.welvatra.pocketdomain.domain.TransitChannel;
import com.welvatra.pocketdomain.item.DomainCoreItem;
import com.welvatra.pocketdomain.network.LinkPortalPacket;
import com.welvatra.pocketdomain.registry.ModBlocks;
import com.welvatra.pocketdomain.registry.ModItems;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Server-side game tests.
 *
 * <p>Domain boxes are built inside the shared pocket-domain realm, so tests that
 * need one borrow the realm level; everything else stays in its own test cell.
 */
@GameTestHolder("fok_pocket_domain")
@PrefixGameTestTemplate(false)
public final class PocketDomainGameTests {

    /**
     * Name of the structure template given to every test below; because the class disables
     * template prefixing, each test looks up this same name rather than one built from the class
     * name.
     */
    private static final String TEMPLATE = "empty";

    /**
     * Private constructor: the class holds only static tests and static helpers, so it is never
     * instantiated.
     */
    private PocketDomainGameTests() {
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void spiralCellsAreUniqueAndChunkAligned(GameTestHelper helper) {
        // Holds the long value derived from each origin; Set.add returns false when that value was
        // already present, and that false result fails the uniqueness check.
        Set<Long> seen = new HashSet<>();
        // Walks the first hundred grid indexes, each mapped to an origin with 512 and 128 passed
        // as the other two arguments; all three checks must hold for every index.
        for (int i = 0; i < 100; i++) {
            BlockPos origin = DomainLayout.originFor(i, 512, 128);
            // Java's % keeps the sign of the left operand, so negative coordinates pass when they
            // are multiples of 16: -512 % 16 is 0, while -8 % 16 is -8 and fails.
            check(helper, origin.m_123341_() % 16 == 0 && origin.m_123343_() % 16 == 0,
                    "origin " + i + " is not chunk aligned: " + origin);
            // Two origins give the same long only when they are the same position, so a repeat
            // here means two indexes landed on one cell.
            check(helper, seen.add(origin.m_121878_()), "origin " + i + " repeats an earlier cell: " + origin);
            // Bounds the spread of the first hundred cells: both checked coordinates must stay
            // within 3072 of zero in absolute value.
            check(helper, Math.abs(origin.m_123341_()) <= 3072 && Math.abs(origin.m_123343_()) <= 3072,
                    "origin " + i + " wandered too far: " + origin);
        }
        // spiralCell returns a two-element array; cell 0 must be (0, 0) and cell 1 must be (1, 0),
        // the second being checked only after the box-geometry checks.
        int[] center = DomainLayout.spiralCell(0);
        int[] east = DomainLayout.spiralCell(1);
        check(helper, center[0] == 0 && center[1] == 0, "cell 0 is not the centre");

        // A legacy box keeps the size and height it was built with.
        BlockPos boxOrigin = new BlockPos(0, 128, 0);
        // The legacy size stays a named constant, while 48 is the size of a new Big box that the
        // later checks use.
        int legacySize = DomainLayout.LEGACY_SIZE;
        int size = 48;
        // With the legacy height, offset 31 above the origin must be shell and offset 30 interior,
        // so the roof is the topmost layer at offset 31.
        check(helper, DomainLayout.isShell(boxOrigin, legacySize, DomainLayout.LEGACY_HEIGHT, boxOrigin.m_7918_(5, 31, 5))
                        && DomainLayout.isInterior(boxOrigin, legacySize, DomainLayout.LEGACY_HEIGHT, boxOrigin.m_7918_(5, 30, 5)),
                "a 32-high legacy box does not keep its old roof");
        // Passing height 24 with the legacy size shows the width check does not depend on height:
        // offset 31 along the first axis is shell and offset 32 falls outside contains.
        check(helper, DomainLayout.isShell(boxOrigin, legacySize, 24, boxOrigin.m_7918_(31, 5, 5))
                        && !DomainLayout.contains(boxOrigin, legacySize, 24, boxOrigin.m_7918_(32, 5, 5)),
                "a 32-wide legacy box does not keep its old east wall");

        // A 48-wide box with a height of 22 keeps its roof at y=21.
        check(helper, DomainLayout.isShell(boxOrigin, size, 22, boxOrigin.m_7918_(5, 21, 5))
                        && !DomainLayout.contains(boxOrigin, size, 22, boxOrigin.m_7918_(5, 22, 5)),
                "a 22-high box does not end at its roof");
        // For size 48 the far wall is at offset 47 (size minus one), so offset 46 in both
        // horizontal directions is still interior.
        check(helper, DomainLayout.isInterior(boxOrigin, size, 22, boxOrigin.m_7918_(46, 5, 46))
                        && DomainLayout.isShell(boxOrigin, size, 22, boxOrigin.m_7918_(47, 5, 5)),
                "a 48-wide box does not end at its east wall");
        // Cell 1 must be the immediate east neighbour of the centre, which is what makes the
        // spiral start by stepping one cell along the first axis.
        check(helper, east[0] == 1 && east[1] == 0, "cell 1 is not east of the centre");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void domainIsBuiltAsGlassBoxWithGrassAndOak(GameTestHelper helper) {
        // The MinecraftServer is reached through the test's own level; the domain itself is then
        // built in the realm level obtained by pocket().
        MinecraftServer server = helper.m_177100_().m_7654_();
        ServerLevel level = pocket(helper);
        // id() gives the same UUID for "builder" on every run, so fresh() finds and resets any Big
        // box this test left behind before.
        UUID owner = id("builder");

        // fresh() guarantees the checks below look at a newly built and furnished Big box, not one
        // carried over in the saved data.
        PocketDomainData.Domain domain = fresh(server, owner, "builder", DomainTier.BIG);
        BlockPos origin = domain.origin();
        // far and roof are the last offsets still inside the box: for a size of 48, far is 47; for
        // the configured height h, roof is h minus one.
        int far = domain.size() - 1;
        int roof = domain.height() - 1;
        check(helper, domain.size() == 48 && domain.tier() == DomainTier.BIG,
                "a new Big box is not 48 across: " + domain.size());
        // The box height comes from config rather than a fixed number, so this compares against
        // boxHeight() instead of a literal.
        check(helper, domain.height() == PocketDomainConfig.boxHeight(),
                "a new box is not the configured height: " + domain.height());
        // Glass shell, roof included.
        check(helper, level.m_8055_(origin).m_60713_(ModBlocks.DOMAIN_GLASS.get()),
                "corner is not domain glass");
        check(helper, level.m_8055_(origin.m_7918_(far, roof, far)).m_60713_(ModBlocks.DOMAIN_GLASS.get()),
                "far corner is not domain glass");
        check(helper, level.m_8055_(origin.m_7918_(0, 10, 15)).m_60713_(ModBlocks.DOMAIN_GLASS.get()),
                "west wall is not domain glass");
        check(helper, level.m_8055_(origin.m_7918_(15, roof, 15)).m_60713_(ModBlocks.DOMAIN_GLASS.get()),
                "roof is not domain glass at the box height");
        // One block above the roof must be air, which confirms the build stops at the box height
        // and puts nothing on top.
        check(helper, level.m_8055_(origin.m_7918_(15, roof + 1, 15)).m_60795_(),
                "something sits above the roof");
        // Grass floor with an oak.
        check(helper, level.m_8055_(origin.m_7918_(15, 1, 20)).m_60713_(Blocks.f_50440_),
                "ground is not grass");
        check(helper, level.m_8055_(origin.m_7918_(15, 2, 20)).m_60795_(),
                "the air above the ground is not air");
        check(helper, level.m_8055_(domain.treeBase()).m_60713_(Blocks.f_49999_),
                "no oak log at the tree base");
        // Six blocks above the trunk base there must be log or leaves, which separates a tall tree
        // from a small one whose trunk ends lower.
        check(helper, level.m_8055_(domain.treeBase().m_6630_(6)).m_60713_(Blocks.f_49999_)
                        || level.m_8055_(domain.treeBase().m_6630_(6)).m_60713_(Blocks.f_50050_),
                "the oak is not a giant one (nothing six blocks up)");
        // Searches a 7 by 7 column around the trunk from 3 to 16 blocks up, at most 14 × 7 × 7 =
        // 686 positions, stopping at the first leaves block found.
        boolean leaves = false;
        for (int y = 3; y <= 16 && !leaves; y++) {
            for (int dx = -3; dx <= 3 && !leaves; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    if (level.m_8055_(domain.treeBase().m_7918_(dx, y, dz)).m_60713_(Blocks.f_50050_)) {
                        leaves = true;
                        // break ends only the innermost loop; the !leaves guards on the two outer
                        // loops stop the rest of the search.
                        break;
                    }
                }
            }
        }
        check(helper, leaves, "no oak leaves above the trunk");

        // The gate sits on a two-tier podium.
        BlockPos gate = domain.gatePos();
        // The gate block must sit exactly at gatePos(), which the podium checks then use as their
        // reference point.
        check(helper, level.m_8055_(gate).m_60713_(ModBlocks.DOMAIN_GATE.get()), "no gate on the podium");
        // Each podium tier is one block high, so a gate on the second tier sits at standY plus 2.
        check(helper, gate.m_123342_() == domain.standY() + 2, "the gate is not two tiers up");
        // The block under the gate must be both reported by isPodium and actually placed as the
        // podium block, so the predicate and the build are checked together.
        check(helper, domain.isPodium(gate.m_7495_()) && level.m_8055_(gate.m_7495_()).m_60713_(ModBlocks.DOMAIN_PODIUM.get()),
                "no podium top tier under the gate");
        // Two blocks below the gate and two blocks sideways is on the base tier; the next check
        // shows the same sideways step one block below the gate is not podium, so the top tier is
        // narrower than the base.
        check(helper, domain.isPodium(gate.m_6625_(2).m_122030_(2))
                        && level.m_8055_(gate.m_6625_(2).m_122030_(2)).m_60713_(ModBlocks.DOMAIN_PODIUM.get()),
                "no podium base tier");
        check(helper, !domain.isPodium(gate.m_7495_().m_122030_(2)), "the top tier is too wide");
        // The layout predicates agree with the build.
        check(helper, domain.isInterior(domain.treeBase()) && domain.isShell(origin)
                        && !domain.isShell(domain.treeBase()),
                "layout predicates disagree");

        // The house and its furnishings.
        int stand = domain.standY();
        // at() offsets are relative to the origin horizontally and to standY vertically, so (29,
        // 0, 9) is on the standing level.
        check(helper, at(level, domain, 29, 0, 9).m_60713_(Blocks.f_50488_), "no door on the house");
        check(helper, at(level, domain, 36, 0, 14).m_60713_(Blocks.f_50091_), "no crafting table in the workshop");
        // Each listed block is looked up with houseHas(), which only scans the ground floor of the
        // house footprint, so every station must be placed on the ground floor.
        for (Block station : new Block[] {
                Blocks.f_50094_, Blocks.f_50620_, Blocks.f_50619_, Blocks.f_50679_,
                Blocks.f_50617_, Blocks.f_50621_, Blocks.f_50622_, Blocks.f_50625_,
                Blocks.f_50623_, Blocks.f_50322_, Blocks.f_50255_, Blocks.f_152476_,
                Blocks.f_50715_ }) {
            check(helper, houseHas(level, domain, station), "the workshop has no " + station);
        }
        // Two positions four blocks up are checked together, which the message reads as the stairs
        // reaching an upper floor.
        check(helper, at(level, domain, 31, 4, 4).m_60713_(Blocks.f_50745_)
                && at(level, domain, 35, 4, 4).m_60713_(Blocks.f_50269_), "no upper floor reached by the stairs");
        // The upper floor is five blocks above the standing level; the enchanting table, its
        // shelves and the bed are all checked there.
        int upper = 5;
        check(helper, at(level, domain, 42, upper, 9).m_60713_(Blocks.f_50201_), "no enchanting table upstairs");
        // Counts shelves in the 5 by 5 ring around the table at (42, 9): cells where |dx| or |dz|
        // is 2 form the ring, 16 per layer, over two layers, so at most 32 shelf spots.
        int bookshelves = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 0; dy <= 1; dy++) {
                    BlockPos pos = new BlockPos(origin.m_123341_() + 42 + dx,
                            stand + upper + dy, origin.m_123343_() + 9 + dz);
                    // ring is true exactly on the outer edge of the 5 by 5 square; the inner 3 by
                    // 3 holds only the table and must otherwise be free.
                    boolean ring = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                    if (ring && level.m_8055_(pos).m_60713_(Blocks.f_50078_)) {
                        bookshelves++;
                    }
                    // Passes for ring cells, for the table's own cell at dy 0, or for air; any
                    // other block inside the ring fails, for example a block at (dx 1, dz 0, dy
                    // 1).
                    check(helper, ring || (dx == 0 && dz == 0 && dy == 0) || level.m_8055_(pos).m_60795_(),
                            "the space between the table and its shelves is blocked at " + pos);
                }
            }
        }
        // The shelf count must equal BIG_SHELVES exactly, so both missing and extra shelves in the
        // ring fail.
        check(helper, bookshelves == DomainFurnisher.BIG_SHELVES, "the Big Domain's enchanting table has " + bookshelves + " bookshelves");
        // chestHolds() needs the block entity at that position to be a Container holding the named
        // item in some slot.
        check(helper, chestHolds(level, at(domain, 31, 0, 14), Items.f_42534_), "the workshop chest is not stocked");
        check(helper, at(level, domain, 31, upper, 13).m_60713_(Blocks.f_50028_), "no bed upstairs");
        // The ridge is fifteen blocks above the standing level, which the message reads as two
        // storeys up; the campfire two blocks higher still is checked next.
        check(helper, at(level, domain, 36, 15, 9).m_60713_(Blocks.f_152559_), "no roof ridge two storeys up");
        check(helper, at(level, domain, 45, 17, 12).m_60713_(Blocks.f_50683_), "no chimney campfire");
        // Crops sit on farmland in the FARM pattern; every other cell is water one below.
        for (int row = 0; row < DomainFurnisher.FARM.size(); row++) {
            String line = DomainFurnisher.FARM.get(row);
            for (int col = 0; col < line.length(); col++) {
                // Farm positions are offsets from FARM_X and FARM_Z; for example a 'T' at column
                // 2, row 1 is checked at (FARM_X + 2, 0, FARM_Z + 1) with farmland at y -1.
                int fx = DomainFurnisher.FARM_X + col;
                int fz = DomainFurnisher.FARM_Z + row;
                Block expected = switch (line.charAt(col)) {
                    case 'B' -> Blocks.f_50444_;
                    case 'C' -> Blocks.f_50249_;
                    case 'P' -> Blocks.f_50250_;
                    case 'T' -> Blocks.f_50092_;
                    default -> Blocks.f_49990_;
                };
                // Crops stand on the standing level, water is one below it, so rise selects y 0 or
                // y -1 for the expected block.
                int rise = expected == Blocks.f_49990_ ? -1 : 0;
                check(helper, at(level, domain, fx, rise, fz).m_60713_(expected),
                        "farm cell " + col + "," + row + " is not " + expected);
                // Water cells skip the farmland check; each crop cell must have farmland directly
                // beneath it at y -1.
                check(helper, expected == Blocks.f_49990_
                                || at(level, domain, fx, -1, fz).m_60713_(Blocks.f_50093_),
                        "no farmland under farm cell " + col + "," + row);
            }
        }
        // Two garden-bed positions along the same row are checked at once, one for each plant
        // named in the message.
        check(helper, at(level, domain, 4, 0, 16).m_60713_(Blocks.f_50190_)
                        && at(level, domain, 4, 0, 20).m_60713_(Blocks.f_276665_),
                "the garden bed lost its melons or pitcher plants");
        check(helper, at(level, domain, 3, 0, 34).m_60713_(Blocks.f_50132_), "no pen fence");
        // These plot positions must not hold the nether wart or chorus blocks, which the Expansion
        // test later expects at the same offsets plus its kit shift.
        check(helper, !at(level, domain, 38, 0, 38).m_60713_(Blocks.f_50200_)
                        && !at(level, domain, 40, 0, 41).m_60713_(Blocks.f_50491_),
                "the Big Domain grows nether wart or chorus");
        check(helper, at(level, domain, 40, 0, 38).m_60713_(Blocks.f_50073_), "the plots lost their mushrooms");
        // lastSummary() reports the most recent furnishing, so it must be read after fresh() and
        // before any other box is built.
        var summary = DomainFurnisher.lastSummary();
        check(helper, DomainFurnisher.ANIMALS.size() == 4, "the pen is not two each of four animals");
        // Pen stock is kinds times PER_ANIMAL; with the two each that the previous message states,
        // 4 kinds give 4 × 2 = 8 animals.
        check(helper, summary.animals() == DomainFurnisher.ANIMALS.size() * DomainFurnisher.PER_ANIMAL,
                "pen stock is " + summary.animals());
        check(helper, summary.villagers() == DomainFurnisher.VILLAGERS, "villagers are " + summary.villagers());
        // Crops are checked with a lower bound of 110 rather than an exact count.
        check(helper, summary.crops() >= 110, "too few crops placed: " + summary.crops());

        // The second call returns the same domain.
        PocketDomainData.Domain again = PocketDomains.getOrCreate(server, owner, "builder", DomainTier.BIG)
                .orElseThrow(() -> new IllegalStateException("no domain"));
        check(helper, again.index() == domain.index() && again.origin().equals(origin),
                "second call did not return the same domain");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void secondOwnerGetsADistinctBox(GameTestHelper helper) {
        // Owners a and b get fixed name-based ids, so their Big boxes persist across runs and are
        // reused rather than reset here.
        MinecraftServer server = helper.m_177100_().m_7654_();
        PocketDomainData.Domain a = PocketDomains.getOrCreate(server, id("owner_a"), "owner_a", DomainTier.BIG)
                .orElseThrow(() -> new IllegalStateException("no domain"));
        PocketDomainData.Domain b = PocketDomains.getOrCreate(server, id("owner_b"), "owner_b", DomainTier.BIG)
                .orElseThrow(() -> new IllegalStateException("no domain"));
        // Distinct indexes mean distinct spiral cells; the gap check then confirms they are spread
        // at least one grid spacing apart.
        check(helper, a.index() != b.index(), "both owners got the same cell");
        // gap is the larger of the two horizontal distances between origins; origins at (0, 0) and
        // (512, 0) give a gap of 512.
        double gap = Math.max(Math.abs(a.origin().m_123341_() - b.origin().m_123341_()),
                Math.abs(a.origin().m_123343_() - b.origin().m_123343_()));
        check(helper, gap >= PocketDomainConfig.gridSpacing(),
                "boxes are closer than the grid spacing: " + gap);
        // domainAt must map a position inside b's box back to b's owner; an empty result counts as
        // a failure through orElse(false).
        check(helper, PocketDomains.domainAt(server, b.treeBase()).map(d -> d.owner().equals(b.owner())).orElse(false),
                "domainAt did not find the second owner's box");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void accessAndProtectionRules(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        // The fake players are created in the realm level so that the break events posted below
        // carry the realm level.
        ServerLevel level = pocket(helper);
        ServerPlayer owner = fake(level, "rules_owner");
        ServerPlayer guest = fake(level, "rules_guest");
        ServerPlayer stranger = fake(level, "rules_stranger");
        // getOrCreate rather than fresh(): these checks need a box but not a rebuilt one.
        PocketDomainData.Domain domain = PocketDomains.getOrCreate(server, owner.m_20148_(), "rules_owner", DomainTier.BIG)
                .orElseThrow(() -> new IllegalStateException("no domain"));

        // Trust list.
        PocketDomains.revoke(server, owner.m_20148_(), guest.m_20148_());
        check(helper, PocketDomains.mayEnter(domain, owner.m_20148_()), "owner may not enter");
        check(helper, !PocketDomains.mayEnter(domain, guest.m_20148_()), "ungranted guest may enter");
        // grant returns true only when it adds the guest; repeating it returns false, and granting
        // the owner to themselves also returns false.
        check(helper, PocketDomains.grant(server, owner.m_20148_(), "rules_owner", guest.m_20148_(), "rules_guest"),
                "grant failed");
        check(helper, !PocketDomains.grant(server, owner.m_20148_(), "rules_owner", guest.m_20148_(), "rules_guest"),
                "second grant was not refused");
        check(helper, !PocketDomains.grant(server, owner.m_20148_(), "rules_owner", owner.m_20148_(), "rules_owner"),
                "owner could be granted to themselves");
        check(helper, PocketDomains.mayEnter(domain, guest.m_20148_()), "granted guest may not enter");

        // Modification policy.
        BlockPos room = domain.treeBase().m_7918_(4, 0, 4);
        BlockPos shell = domain.origin().m_7918_(10, 0, 10);
        BlockPos outside = domain.origin().m_7918_(-5, 0, -5);
        // denyModify returns an empty Optional when the change is allowed and a present value when
        // it is denied; owner and granted guest may build inside, a stranger may not.
        check(helper, PocketDomains.denyModify(server, owner, room).isEmpty(), "owner refused inside their box");
        check(helper, PocketDomains.denyModify(server, guest, room).isEmpty(), "guest refused inside the box");
        check(helper, PocketDomains.denyModify(server, stranger, room).isPresent(), "stranger allowed inside the box");
        // The shell, the gate and both podium tiers are denied even to the owner, so the box
        // structure cannot be altered from inside.
        check(helper, PocketDomains.denyModify(server, owner, shell).isPresent(), "owner allowed to change the shell");
        check(helper, PocketDomains.denyModify(server, owner, domain.gatePos()).isPresent(),
                "owner allowed to change the gate");
        check(helper, PocketDomains.denyModify(server, owner, domain.gatePos().m_7495_()).isPresent(),
                "owner allowed to change the podium");
        check(helper, PocketDomains.denyModify(server, owner, domain.gatePos().m_6625_(2).m_122025_(2)).isPresent(),
                "owner allowed to change the podium base");
        check(helper, PocketDomains.denyModify(server, owner, outside).isPresent(),
                "owner allowed outside the box");

        // The break event follows the same rules.
        BlockEvent.BreakEvent breakShell = new BlockEvent.BreakEvent(level, shell, level.m_8055_(shell), owner);
        MinecraftForge.EVENT_BUS.post(breakShell);
        check(helper, breakShell.isCanceled(), "break event on the shell was not cancelled");
        BlockEvent.BreakEvent breakRoom = new BlockEvent.BreakEvent(level, room, level.m_8055_(room), owner);
        MinecraftForge.EVENT_BUS.post(breakRoom);
        check(helper, !breakRoom.isCanceled(), "owner's break event inside was cancelled");
        BlockEvent.BreakEvent breakStranger = new BlockEvent.BreakEvent(level, room, level.m_8055_(room), stranger);
        MinecraftForge.EVENT_BUS.post(breakStranger);
        check(helper, breakStranger.isCanceled(), "stranger's break event inside was not cancelled");

        // Revocation.
        check(helper, PocketDomains.revoke(server, owner.m_20148_(), guest.m_20148_()), "revoke failed");
        check(helper, !PocketDomains.mayEnter(domain, guest.m_20148_()), "revoked guest may still enter");
        check(helper, !PocketDomains.revoke(server, owner.m_20148_(), guest.m_20148_()), "second revoke was not refused");
        helper.m_177412_();
    }

    /** The portal block admits the owner's guests and no one else. */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void portalAdmitsGuestsOnly(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        // This test runs in its own test cell, not the realm; only the destination it sends
        // players to is in the realm.
        ServerLevel level = helper.m_177100_();
        ServerPlayer owner = fake(level, "portal_owner");
        ServerPlayer guest = fake(level, "portal_guest");
        ServerPlayer stranger = fake(level, "portal_stranger");
        // A newly built Big box for the owner; the Tiny and Expansion boxes are reset next, and
        // the guest's destination is then expected to be this Big box's arrival.
        PocketDomainData.Domain domain = fresh(server, owner.m_20148_(), "portal_owner", DomainTier.BIG);
        PocketDomains.reset(server, owner.m_20148_(), DomainTier.TINY);
        PocketDomains.reset(server, owner.m_20148_(), DomainTier.EXPANSION);
        PocketDomains.revoke(server, owner.m_20148_(), guest.m_20148_());

        // The pad's absolute position is needed because the block entity is read from the level,
        // while the block is placed through the helper's relative coordinates.
        BlockPos pad = helper.m_177449_(new BlockPos(1, 1, 1));
        helper.m_177245_(new BlockPos(1, 1, 1), ModBlocks.POCKET_PORTAL.get());
        PocketPortalBlockEntity portal = (PocketPortalBlockEntity) level.m_7702_(pad);
        check(helper, portal != null, "no portal block entity");
        // Without an owner the portal has no domain to send anyone to, so the owner is set before
        // anyone uses it.
        portal.setOwner(owner.m_20148_(), "portal_owner");

        // The stranger bounces off.
        PocketPortalBlock.use(stranger, portal);
        // A refused player gets no active transit, so isActive is what separates bouncing off from
        // being let through.
        check(helper, !TransitChannel.isActive(stranger), "stranger was let through the portal");

        // Grant the guest, then step in again.
        PocketDomains.grant(server, owner.m_20148_(), "portal_owner", guest.m_20148_(), "portal_guest");
        PocketPortalBlock.use(guest, portal);
        check(helper, TransitChannel.isActive(guest), "granted guest was not let through the portal");
        // The destination must be in the realm dimension and at the Big box's arrival position;
        // both checks also fail if no destination was queued.
        Destination dest = TransitChannel.destination(guest);
        check(helper, dest != null && dest.dimension().equals(PocketDomains.DIMENSION),
                "guest transit is not bound for the pocket realm");
        check(helper, dest != null && dest.position().equals(domain.arrival()),
                "guest transit is not bound for the owner's arrival pad");
        // Entering through the portal records where the guest came from, which exitFor later uses
        // to send them back.
        check(helper, PocketDomains.data(server).returnPoint(guest.m_20148_()).isPresent(),
                "guest's return point was not recorded");
        // cancel must clear the queued transit, which also stops the guest from being moved after
        // the test.
        TransitChannel.cancel(guest);
        check(helper, !TransitChannel.isActive(guest), "cancel did not clear the transit");

        helper.m_177434_(new BlockPos(1, 1, 1));
        helper.m_177412_();
    }

    /**
     * A raider at a pad linked to the owner's Tiny Domain solves the Breach
     * Protocol, gets a breach into that one Domain only, and a second outsider
     * on a map without ICEPICK runs out of retries and is locked out.
     */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void linkedPortalCanBeHackedIntoABreach(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        ServerLevel level = helper.m_177100_();
        ServerPlayer owner = fake(level, "hack_owner");
        ServerPlayer hacker = fake(level, "hack_raider");
        ServerPlayer fumbler = fake(level, "hack_bungler");
        // PortalHacks and Alarms keep static state shared across tests, so both are cleared before
        // this test relies on empty terminals and alert queues.
        PortalHacks.clearAll();
        Alarms.clearAll();

        // The owner gets a new Tiny box; the Big tier is relocked next so it can serve as a locked
        // target for the link checks.
        PocketDomainData.Domain domain = fresh(server, owner.m_20148_(), "hack_owner", DomainTier.TINY);
        // Lock the Big tier so the pad cannot be linked to it.
        PocketDomains.data(server).relock(owner.m_20148_(), DomainTier.BIG);
        // Clears any earlier grant so the raider is a true outsider when they reach the pad.
        PocketDomains.revoke(server, owner.m_20148_(), hacker.m_20148_());

        // Same pattern as the other portal test: block placed through the helper, block entity
        // read at the absolute position.
        BlockPos pad = helper.m_177449_(new BlockPos(2, 1, 2));
        helper.m_177245_(new BlockPos(2, 1, 2), ModBlocks.POCKET_PORTAL.get());
        PocketPortalBlockEntity portal = (PocketPortalBlockEntity) level.m_7702_(pad);
        check(helper, portal != null, "no portal block entity");
        portal.setOwner(owner.m_20148_(), "hack_owner");
        // All three players are placed one block above the pad and one and a half blocks along the
        // third axis, at the same spot, so position does not differ between them.
        for (ServerPlayer player : List.of(owner, hacker, fumbler)) {
            player.m_6034_(pad.m_123341_() + 0.5D, pad.m_123342_() + 1.0D, pad.m_123343_() + 1.5D);
        }
        // The pad refuses to link to the Personal Domain.
        check(helper, !portal.link(DomainTier.PERSONAL) && portal.linkedTier().isEmpty(),
                "the pad linked to the Personal Domain");
        // Nor to a tier the owner has not unlocked.
        check(helper, !LinkPortalPacket.apply(
                        owner, new LinkPortalPacket(pad, "big"))
                        && portal.linkedTier().isEmpty(),
                "the pad linked to a locked tier");
        // A stranger cannot relink it; the owner's terminal points it at the Tiny box.
        check(helper, !LinkPortalPacket.apply(
                        hacker, new LinkPortalPacket(pad, "tiny")),
                "a stranger linked the pad");
        // Linking succeeds only for the owner and an unlocked tier; the result is checked both
        // through the return value and through linkedTier.
        check(helper, LinkPortalPacket.apply(
                        owner, new LinkPortalPacket(pad, "tiny"))
                        && portal.linkedTier().orElse(null) == DomainTier.TINY,
                "the owner could not link the pad");
        // Unlinked again on purpose, to show that an unlinked pad cannot start a hack before it is
        // relinked for the rest of the test.
        portal.link(null);

        // An unlinked pad has nothing to breach.
        check(helper, !PortalHacks.begin(hacker, portal)
                        && PortalHacks.attempt(hacker).isEmpty(),
                "an unlinked pad started a hack");
        portal.link(DomainTier.TINY);

        // Step up and open the terminal. The raider is not let through.
        PocketPortalBlock.use(hacker, portal);
        PortalHacks.Attempt attempt =
                PortalHacks.attempt(hacker).orElse(null);
        check(helper, attempt != null && !TransitChannel.isActive(hacker),
                "the pad did not open a terminal for the outsider");
        BreachProtocol.Puzzle puzzle = attempt.puzzle();
        // solution is a ready sequence of cell indexes the attempt carries; the test walks it
        // later to reach a breach.
        int[] solution = attempt.solution();
        // The grid is a flat array of size × size cells, for example 25 for a size of 5, and the
        // solution fills the whole buffer.
        check(helper, puzzle.size() == PocketDomainConfig.hackGridSize()
                        && puzzle.buffer() == PocketDomainConfig.hackBufferSize()
                        && puzzle.grid().length == puzzle.size() * puzzle.size()
                        && solution.length == puzzle.buffer(),
                "a Tiny pad's puzzle is " + puzzle.size() + "x" + puzzle.size()
                        + ", " + puzzle.buffer() + " slots");
        // Exactly three daemon sequences, each at least three bytes long and no longer than the
        // buffer, so every one fits in a run.
        check(helper, puzzle.sequences().size() == 3
                        && puzzle.sequences().values().stream().allMatch(seq ->
                        seq.length >= 3 && seq.length <= puzzle.buffer()),
                "the daemons are " + puzzle.sequences());
        // A new attempt starts with full retries, no picks and an installed mask of 0, meaning no
        // daemon installed yet.
        check(helper, attempt.retriesLeft() == PocketDomainConfig.hackRetries()
                        && attempt.picks().isEmpty() && attempt.installedMask() == 0,
                "the terminal did not start empty");

        // The first pick is confined to the top row.
        int offRow = puzzle.cell(1, 0);
        check(helper, PortalHacks.pick(hacker, offRow).outcome()
                        == PortalHacks.Outcome.INVALID
                        && attempt.picks().isEmpty(),
                "a first pick outside the top row was accepted");
        // Jacking out before ICEPICK is installed is refused.
        check(helper, PortalHacks.pick(hacker, BreachProtocol.COMMIT).outcome()
                        == PortalHacks.Outcome.INVALID,
                "jacking out without ICEPICK was accepted");

        // Walk the solution to a breach; it installs every daemon.
        PortalHacks.Result step =
                PortalHacks.pick(hacker, solution[0]);
        check(helper, step.outcome() == PortalHacks.Outcome.CONTINUE
                        && step.picks().equals(List.of(solution[0])),
                "the first legal pick answered " + step);
        // A cell already picked is refused and the pick count stays at 1.
        check(helper, PortalHacks.pick(hacker, solution[0]).outcome()
                        == PortalHacks.Outcome.INVALID
                        && attempt.picks().size() == 1,
                "a cell was picked twice");
        // The second pick must stay in the column of the first.
        int offColumn = puzzle.cell((solution[0] / puzzle.size()), (solution[0] % puzzle.size() + 1) % puzzle.size());
        check(helper, PortalHacks.pick(hacker, offColumn).outcome()
                        == PortalHacks.Outcome.INVALID
                        && attempt.picks().size() == 1,
                "the second pick left the column");
        // Until the run is committed no breach exists, so the raider still may not enter.
        check(helper, !PocketDomains.mayEnter(domain, hacker.m_20148_()), "a breach opened before ICEPICK");

        // Continues from the second solution cell, since the first was already picked, and stops
        // as soon as an outcome other than CONTINUE comes back.
        PortalHacks.Result breached = step;
        for (int i = 1; i < solution.length
                && breached.outcome() == PortalHacks.Outcome.CONTINUE; i++) {
            breached = PortalHacks.pick(hacker, solution[i]);
        }
        // A breach ends the attempt, so no attempt remains recorded for the raider.
        check(helper, breached.outcome() == PortalHacks.Outcome.BREACHED
                        && PortalHacks.attempt(hacker).isEmpty(),
                "the solution did not breach: " + breached);
        // The installed mask must equal the mask with every daemon of this puzzle set, not just
        // ICEPICK.
        check(helper, breached.installedMask()
                        == BreachProtocol.allMask(puzzle),
                "the solution did not install every daemon: " + breached);

        // A real breach into that one Domain, for the configured duration, with
        // DATAMINE doubling it.
        check(helper, PortalHacks.hasBreach(
                        hacker.m_20148_(), owner.m_20148_(), DomainTier.TINY)
                        && PocketDomains.mayEnter(domain, hacker.m_20148_()),
                "no breach after ICEPICK");
        // GHOST marks only the raider, not the owner.
        check(helper, PortalHacks.isGhost(hacker.m_20148_())
                        && !PortalHacks.isGhost(owner.m_20148_()),
                "GHOST did not take");
        // Exactly one breach exists, flagged as ghost; its expiry must be at least twice
        // breachTicks from now, minus five ticks of slack: with breachTicks 1200 at time 1000, at
        // least 3395.
        List<PortalHacks.Breach> breaches =
                PortalHacks.breachesOf(hacker.m_20148_());
        check(helper, breaches.size() == 1 && breaches.get(0).ghost()
                        && breaches.get(0).expiresAt() >= level.m_46467_()
                        + 2L * PocketDomainConfig.breachTicks() - 5L,
                "DATAMINE did not double the breach: " + breaches);
        // With GHOST, the start alert is the only one the owner gets.
        check(helper, Alarms.pending(owner.m_20148_()).size() == 1,
                "a GHOST breach alerted the owner ("
                        + Alarms.pending(owner.m_20148_()).size()
                        + " alerts queued, expected only the start)");
        // A breach grants entry but never building rights.
        check(helper, !PocketDomains.mayBuild(domain, hacker), "a raider got build rights");
        // The breach itself queues transit to the Tiny box's arrival; it is cancelled right after
        // so the raider stays put.
        Destination target = TransitChannel.destination(hacker);
        check(helper, target != null && target.position().equals(domain.arrival()),
                "the breach did not send the raider into the Tiny box");
        TransitChannel.cancel(hacker);

        // The pad now admits the raider while the breach lasts.
        PocketPortalBlock.use(hacker, portal);
        check(helper, TransitChannel.isActive(hacker)
                        && PortalHacks.attempt(hacker).isEmpty(),
                "the pad did not admit the raider while the breach lasts");
        TransitChannel.cancel(hacker);
        // ...but not another player.
        check(helper, !PocketDomains.mayEnter(domain, fumbler.m_20148_()), "a breach leaked to another player");
        PocketPortalBlock.use(fumbler, portal);
        PortalHacks.Attempt second =
                PortalHacks.attempt(fumbler).orElse(null);
        check(helper, second != null, "no terminal for the second outsider");

        // A second outsider on a map where ICEPICK cannot be installed runs out of retries.
        BreachProtocol.Puzzle junk = junkPuzzle(second.puzzle());
        PortalHacks.replacePuzzle(fumbler, junk);
        PortalHacks.Result last = null;
        // One run per retry plus the final run: with 3 retries, runs 0 to 2 should flush with 2, 1
        // and 0 retries left, and run 3 should lock the player out.
        int maxRuns = PocketDomainConfig.hackRetries() + 1;
        for (int run = 0; run < maxRuns; run++) {
            ArrayList<Integer> path = new ArrayList<>();
            // Builds a full-length path by always taking the first cell that legalCells allows
            // after the picks so far, so each run is a legal sequence that fills the buffer.
            for (int i = 0; i < junk.buffer(); i++) {
                List<Integer> legal = BreachProtocol
                        .legalCells(junk.size(), path);
                check(helper, !legal.isEmpty(), "ran out of legal cells after " + path);
                path.add(legal.get(0));
            }
            // Stops picking as soon as a pick flushes the buffer or ends the attempt, so the rest
            // of that path is not picked.
            for (int cell : path) {
                last = PortalHacks.pick(fumbler, cell);
                if (last.outcome() != PortalHacks.Outcome.CONTINUE
                        || last.flushed()) {
                    break;
                }
            }
            // Every run but the last must end in a flush that empties the picks and takes one
            // retry; the expected count is hackRetries minus run minus 1.
            if (run + 1 < maxRuns) {
                check(helper, last.outcome() == PortalHacks.Outcome.CONTINUE
                                && last.flushed() && last.picks().isEmpty()
                                && last.retriesLeft()
                                == PocketDomainConfig.hackRetries() - run - 1,
                        "a full buffer without ICEPICK did not flush: " + last);
            }
        }
        // The final run locks the player out of this pad and removes the attempt.
        check(helper, last.outcome() == PortalHacks.Outcome.LOCKED_OUT
                        && PortalHacks.attempt(fumbler).isEmpty()
                        && PortalHacks.isLockedOut(fumbler, pad),
                "running out of retries ended with " + last);
        // A lockout opens no breach and queues no transit.
        check(helper, !PortalHacks.hasBreach(
                        fumbler.m_20148_(), owner.m_20148_(), DomainTier.TINY)
                        && !TransitChannel.isActive(fumbler),
                "a failed hack opened something");
        // No new terminal for the locked-out hacker, and no effect on anyone else.
        check(helper, PortalHacks.begin(fumbler, portal)
                        && PortalHacks.attempt(fumbler).isEmpty(),
                "a locked-out hacker got a new terminal");
        // The lockout is per player and pad, so the raider who succeeded is not locked out.
        check(helper, !PortalHacks.isLockedOut(hacker, pad),
                "the lockout spread to another hacker");

        // A guest is sent straight to the linked box, with no menu.
        PocketDomains.grant(server, owner.m_20148_(), "hack_owner", fumbler.m_20148_(), "hack_bungler");
        PocketPortalBlock.use(fumbler, portal);
        Destination dest = TransitChannel.destination(fumbler);
        check(helper, dest != null && dest.position().equals(domain.arrival())
                        && DomainChoices.pending(fumbler).isEmpty(),
                "a guest was not sent straight to the linked box");
        TransitChannel.cancel(fumbler);

        // Revokes the grant and clears the static holders so later tests start without this test's
        // guests, terminals or alerts.
        PocketDomains.revoke(server, owner.m_20148_(), fumbler.m_20148_());
        PortalHacks.clearAll();
        Alarms.clearAll();
        helper.m_177434_(new BlockPos(2, 1, 2));
        helper.m_177412_();
    }

    /**
     * A breached raider may not build, and gets through a secure door only by
     * spending breach charges on it. The door takes the blasts, never the
     * blocks beside it, and its grade decides how many it takes.
     */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void raidersOnlyGetThroughSecureDoorsWithCharges(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        // The door is placed inside the realm box, so this test works in the realm level rather
        // than its test cell.
        ServerLevel level = pocket(helper);
        ServerPlayer owner = fake(level, "raid_owner");
        ServerPlayer raider = fake(level, "raid_raider");
        PortalHacks.clearAll();
        // BreachCharges keeps pending charges in static state; clearing it makes the pending()
        // size checks below start from zero.
        BreachCharges.clearAll();

        PocketDomainData.Domain domain = fresh(server, owner.m_20148_(), "raid_owner", DomainTier.TINY);
        PocketDomains.revoke(server, owner.m_20148_(), raider.m_20148_());

        // A breach lets the raider in, but not build.
        PortalHacks.grantBreach(
                raider.m_20148_(), owner.m_20148_(), DomainTier.TINY, level.m_46467_() + 6000L);
        check(helper, PocketDomains.mayEnter(domain, raider.m_20148_())
                        && !PocketDomains.mayBuild(domain, raider),
                "a raider got build rights");
        // A ground-level spot inside the box: denied to the raider under a breach, allowed to the
        // owner.
        BlockPos floor = at(domain, 12, 0, 16);
        check(helper, PocketDomains.denyModify(server, raider, floor).isPresent()
                        && PocketDomains.denyModify(server, owner, floor).isEmpty(),
                "denyModify ignores the raid rule");

        // A netherite secure door, and a block beside it.
        BlockPos leaf = at(domain, 6, 0, 16);
        BlockPos upperHalf = leaf.m_7494_();
        BlockPos wall = leaf.m_122029_();
        BlockState door = ModBlocks.NETHERITE_SECURE_DOOR.get().m_49966_();
        // Both halves are set by hand with matching HALF values, since a door placed this way is
        // not completed automatically.
        level.m_7731_(leaf, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER), 3);
        level.m_7731_(upperHalf, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        level.m_7731_(wall, Blocks.f_50652_.m_49966_(), 3);
        check(helper, level.m_8055_(upperHalf).m_60713_(ModBlocks.NETHERITE_SECURE_DOOR.get()),
                "the door's upper half is missing");
        // The owner is trusted by the door and the raider is not, so the raider has to use
        // charges.
        check(helper, !SecureDoorBlock.trusted(level, leaf, raider)
                        && SecureDoorBlock.trusted(level, leaf, owner),
                "the door trusts the wrong people");
        // A new door has the full hit count of its grade, read here through the upper half.
        check(helper, SecureDoorBlock.hitsLeft(level, upperHalf) == SecureDoorBlock.Grade.NETHERITE.hits(),
                "a fresh door has " + SecureDoorBlock.hitsLeft(level, upperHalf) + " hits left");

        // A charge does not stick to a block that is not a door.
        raider.m_6034_(leaf.m_123341_() + 2.5D, leaf.m_123342_(), leaf.m_123343_() + 0.5D);
        // A charge on a block that is not a secure door is refused and nothing is queued.
        check(helper, BreachCharges.plant(
                        raider, level, wall, 1.0F)
                        == BreachCharges.Outcome.NOT_A_DOOR
                        && BreachCharges.pending().isEmpty(),
                "a charge stuck to cobblestone");
        // A dud neither arms nor shows on the door.
        check(helper, BreachCharges.plant(
                        raider, level, upperHalf, 0.0F)
                        == BreachCharges.Outcome.DUD
                        && BreachCharges.pending().isEmpty()
                        && !level.m_8055_(leaf).m_61143_(SecureDoorBlock.CHARGED),
                "a dud armed or showed on the door");

        // A charge on the upper half is pinned to the lower half, which shows the pack.
        check(helper, BreachCharges.plant(
                        raider, level, upperHalf, 1.0F)
                        == BreachCharges.Outcome.STUCK
                        && BreachCharges.pending().size() == 1
                        && BreachCharges.pending().get(0)
                        .door().equals(leaf),
                "a charge on the upper half was not pinned to the lower half");
        check(helper, level.m_8055_(leaf).m_61143_(SecureDoorBlock.CHARGED),
                "a stuck charge does not show on the door");

        // One hit, the block beside the door untouched, and the pack gone.
        BreachCharges.detonateAllNow(server);
        check(helper, !level.m_8055_(leaf).m_61143_(SecureDoorBlock.CHARGED),
                "the pack stayed on the door after the blast");
        check(helper, level.m_8055_(leaf).m_60713_(ModBlocks.NETHERITE_SECURE_DOOR.get())
                        && SecureDoorBlock.hitsLeft(level, leaf) == SecureDoorBlock.Grade.NETHERITE.hits() - 1,
                "one charge left the door at " + SecureDoorBlock.hitsLeft(level, leaf));
        // The upper half's BREACH value is 1 after one blast, so damage is mirrored on both
        // halves.
        check(helper, level.m_8055_(upperHalf).m_61143_(SecureDoorBlock.BREACH) == 1,
                "the upper half did not take the damage with the lower");
        // The cobblestone beside the door is still there, so the blast changed nothing but the
        // door.
        check(helper, level.m_8055_(wall).m_60713_(Blocks.f_50652_),
                "the blast moved a block that is not the door");

        // Hits accumulate; the last one blows both halves of the door and nothing else.
        for (int hit = 1; hit < SecureDoorBlock.Grade.NETHERITE.hits() - 1; hit++) {
            BreachCharges.plant(raider, level, leaf, 1.0F);
            BreachCharges.detonateAllNow(server);
        }
        check(helper, level.m_8055_(leaf).m_60713_(ModBlocks.NETHERITE_SECURE_DOOR.get())
                        && SecureDoorBlock.hitsLeft(level, leaf) == 1,
                "the door should have one hit left, has " + SecureDoorBlock.hitsLeft(level, leaf));
        // The last blast removes both halves, and the wall and the floor under the door stay as
        // they were.
        BreachCharges.plant(raider, level, leaf, 1.0F);
        BreachCharges.detonateAllNow(server);
        check(helper, level.m_8055_(leaf).m_60795_() && level.m_8055_(upperHalf).m_60795_(),
                "the last charge did not blow the door");
        check(helper, level.m_8055_(wall).m_60713_(Blocks.f_50652_)
                        && level.m_8055_(leaf.m_7495_()).m_60713_(Blocks.f_50440_),
                "the final blast moved other blocks");

        // The realm box is not cleared with the test cell, so the block placed beside the door is
        // overwritten here to leave the box as it was.
        level.m_7731_(wall, Blocks.f_50016_.m_49966_(), 3);
        PortalHacks.clearAll();
        helper.m_177412_();
    }

    /** A vault opens for its owner and for whoever cracks its terminal. */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void vaultOpensForOwnerAndCrackers(GameTestHelper helper) {
        // The vault is placed in the test's own cell; only its owner and a stranger are involved.
        ServerLevel level = helper.m_177100_();
        ServerPlayer owner = fake(level, "vault_owner");
        ServerPlayer cracker = fake(level, "vault_cracker");
        PortalHacks.clearAll();

        BlockPos pos = helper.m_177449_(new BlockPos(3, 1, 3));
        helper.m_177245_(new BlockPos(3, 1, 3), ModBlocks.VAULT.get());
        // The vault block entity holds the binding to its owner, read through owner() below.
        VaultBlockEntity vault = (VaultBlockEntity) level.m_7702_(pos);
        check(helper, vault != null, "no vault block entity");
        // Both players stand one block above and one and a half blocks along from the vault, at
        // the same spot.
        for (ServerPlayer player : List.of(owner, cracker)) {
            player.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 1.5D);
        }

        // The first player to use it binds it.
        check(helper, VaultBlock.access(owner, vault) == VaultBlock.Access.OPEN
                        && vault.owner().orElse(null).equals(owner.m_20148_()),
                "the first user did not bind and open the vault");
        check(helper, VaultBlock.access(owner, vault) == VaultBlock.Access.OPEN,
                "the owner cannot open their vault");

        // A stranger gets the same Breach Protocol the portal runs.
        check(helper, VaultBlock.access(cracker, vault) == VaultBlock.Access.HACK,
                "a stranger did not get the terminal");
        // A vault attempt records kind VAULT and stores the vault's position in the same field a
        // portal attempt uses.
        PortalHacks.Attempt attempt =
                PortalHacks.attempt(cracker).orElse(null);
        check(helper, attempt != null
                        && attempt.kind() == PortalHacks.Kind.VAULT
                        && attempt.portal().equals(pos),
                "the vault attempt is " + attempt);
        // Using the vault again reopens the same terminal, not a new puzzle.
        check(helper, VaultBlock.access(cracker, vault) == VaultBlock.Access.HACK
                        && PortalHacks.attempt(cracker).orElse(null)
                        == attempt,
                "using the vault again did not reopen the same terminal");
        check(helper, !PortalHacks.hasVaultAccess(
                        cracker.m_20148_(), pos), "the vault opened before ICEPICK");

        // Solve the map until ICEPICK is installed, then jack out.
        PortalHacks.Result result = null;
        for (int cell : attempt.solution()) {
            result = PortalHacks.pick(cracker, cell);
            // Any outcome other than CONTINUE ends the loop early and leaves that result for the
            // check below.
            if (result.outcome() != PortalHacks.Outcome.CONTINUE) {
                break;
            }
            if (result.installed(BreachProtocol.Daemon.ICEPICK)) {
                result = PortalHacks.pick(cracker, BreachProtocol.COMMIT);
                break;
            }
        }
        // Advances PortalHacks once on the server before access and alerts are read.
        PortalHacks.tick(level.m_7654_());
        // A successful crack gives vault access keyed by the cracker and the vault position.
        check(helper, result != null
                        && result.outcome() == PortalHacks.Outcome.BREACHED
                        && PortalHacks.hasVaultAccess(
                        cracker.m_20148_(), pos),
                "ICEPICK did not crack the vault: " + result);
        check(helper, VaultBlock.access(cracker, vault) == VaultBlock.Access.OPEN,
                "a cracker cannot open the vault");
        // A crack opens the vault and nothing else.
        check(helper, !PortalHacks.hasBreach(
                        cracker.m_20148_(), owner.m_20148_(), DomainTier.TINY),
                "cracking a vault opened a domain breach");
        check(helper, PortalHacks.breachesOf(
                        cracker.m_20148_()).isEmpty(),
                "a vault crack is listed as a breach");
        // With GHOST installed the owner gets one alert, otherwise two.
        int expected = result.installed(
                BreachProtocol.Daemon.GHOST) ? 1 : 2;
        check(helper, Alarms.pending(owner.m_20148_()).size() == expected,
                "the offline owner has "
                        + Alarms.pending(owner.m_20148_()).size()
                        + " alerts queued, not " + expected);

        PortalHacks.clearAll();
        Alarms.clearAll();
        helper.m_177434_(new BlockPos(3, 1, 3));
        helper.m_177412_();
    }

    /** The motion sensor alerts its owner about intruders, never about the trusted. */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void motionSensorAlertsItsOwner(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        MinecraftServer server = level.m_7654_();
        ServerPlayer owner = fake(level, "sensor_owner");
        ServerPlayer friend = fake(level, "sensor_friend");
        ServerPlayer intruder = fake(level, "sensor_intruder");
        Alarms.clearAll();

        // The sensor is placed in the test cell and read back as its block entity at the absolute
        // position.
        BlockPos pos = helper.m_177449_(new BlockPos(4, 1, 4));
        helper.m_177245_(new BlockPos(4, 1, 4), ModBlocks.MOTION_SENSOR.get());
        MotionSensorBlockEntity sensor = (MotionSensorBlockEntity) level.m_7702_(pos);
        check(helper, sensor != null, "no sensor block entity");
        sensor.setOwner(owner.m_20148_(), "sensor_owner");
        // Granting the friend makes them a guest of the owner, and the sensor treats guests the
        // same as the owner.
        PocketDomains.grant(server, owner.m_20148_(), "sensor_owner", friend.m_20148_(), "sensor_friend");

        // Only the owner and their guests get a pass.
        check(helper, !sensor.isIntruder(owner) && !sensor.isIntruder(friend) && sensor.isIntruder(intruder),
                "the sensor mistrusts the wrong people");
        // trip returns false for trusted players and queues no alerts for the owner.
        check(helper, !sensor.trip(owner) && !sensor.trip(friend)
                        && Alarms.pending(owner.m_20148_()).isEmpty(),
                "the sensor tripped on a trusted player");

        // One alert for the offline owner, and the block itself lights up.
        check(helper, sensor.trip(intruder), "the sensor did not trip on an intruder");
        check(helper, level.m_8055_(pos).m_61143_(
                        MotionSensorBlock.TRIGGERED),
                "a tripped sensor is not lit");
        List<Component> alerts =
                Alarms.pending(owner.m_20148_());
        // The single queued alert must contain the intruder's name, so the owner can tell who
        // tripped it.
        check(helper, alerts.size() == 1 && alerts.get(0).getString().contains("sensor_intruder"),
                "the offline owner's alerts are " + alerts);
        // A second trip inside the cooldown raises no alert.
        check(helper, !sensor.trip(intruder)
                        && Alarms.pending(owner.m_20148_()).size() == 1,
                "the sensor tripped again inside its cooldown");

        // Revokes the friend's grant and clears alerts so later tests are not affected.
        PocketDomains.revoke(server, owner.m_20148_(), friend.m_20148_());
        Alarms.clearAll();
        helper.m_177434_(new BlockPos(4, 1, 4));
        helper.m_177412_();
    }

    /** The transit channel runs its duration, then arrives. */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void transitRunsItsChannelThenArrives(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        ServerPlayer player = fake(helper.m_177100_(), "transit_rider");
        AtomicBoolean arrived = new AtomicBoolean(false);

        // Unlocks the Tiny tier for this player first; enterOwn is refused for a locked tier.
        PocketDomains.unlock(server, player.m_20148_(), "transit_rider", DomainTier.TINY);
        // The callback is the only signal of arrival here; it flips arrived when the transit
        // completes.
        check(helper, PocketDomains.enterOwn(player, DomainTier.TINY, () -> arrived.set(true)),
                "transit did not start");
        // A player already in transit cannot start another; the null callback is never used since
        // the call is refused.
        check(helper, !PocketDomains.enterOwn(player, DomainTier.TINY, null),
                "a second transit started on top of the first");

        // Ticks one short of the configured duration, then checks the player is still in transit:
        // with 60 transit ticks, 59 ticks pass without arrival.
        int duration = PocketDomainConfig.transitTicks();
        for (int i = 0; i < duration - 1; i++) {
            TransitChannel.tick(server);
        }
        check(helper, TransitChannel.isActive(player) && !arrived.get(),
                "transit arrived early");
        // The last tick completes the transit: the player is no longer in transit and the callback
        // has run.
        TransitChannel.tick(server);
        check(helper, !TransitChannel.isActive(player) && arrived.get(),
                "transit did not arrive on the last tick");
        helper.m_177412_();
    }

    /** The exit uses the return point, and falls back to the overworld without one. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void exitResolvesReturnPointThenFallsBack(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        ServerPlayer player = fake(helper.m_177100_(), "exit_seeker");
        // The saved data is written directly so each case controls exactly which return point
        // exists.
        PocketDomainData data = PocketDomains.data(server);

        // A return point outside the realm is used as is.
        Vec3 past = new Vec3(123.5D, 70.0D, -456.5D);
        // A return point in the test's own dimension is used unchanged, including position and
        // yaw.
        data.setReturnPoint(player.m_20148_(), new PocketDomainData.ReturnPoint(
                helper.m_177100_().m_46472_(), past, 90.0F, 10.0F));
        Destination back = PocketDomains.exitFor(player);
        check(helper, back.dimension().equals(helper.m_177100_().m_46472_())
                        && back.position().equals(past) && back.yaw() == 90.0F,
                "exit ignored the return point");

        // A return point recorded inside the realm is ignored.
        data.setReturnPoint(player.m_20148_(), new PocketDomainData.ReturnPoint(
                PocketDomains.DIMENSION, past, 0.0F, 0.0F));
        Destination fallback = PocketDomains.exitFor(player);
        check(helper, !fallback.dimension().equals(PocketDomains.DIMENSION),
                "a return point inside the realm was used");

        // No return point at all: fall back to the overworld.
        data.clearReturnPoint(player.m_20148_());
        Destination spawn = PocketDomains.exitFor(player);
        check(helper, spawn.dimension().equals(server.m_129783_().m_46472_()),
                "fallback is not the overworld");
        helper.m_177412_();
    }

    /** Hostiles cannot enter the realm, whatever brings them. */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void hostilesCannotEnterTheRealm(GameTestHelper helper) {
        ServerLevel level = pocket(helper);
        // getOrCreate is enough here; the box only supplies a position inside the realm.
        PocketDomainData.Domain domain = PocketDomains.getOrCreate(
                        level.m_7654_(), id("spawn_owner"), "spawn_owner", DomainTier.BIG)
                .orElseThrow(() -> new IllegalStateException("no domain"));
        Vec3 arrival = domain.arrival();

        // Every one of these spawn reasons is cancelled.
        for (MobSpawnType reason : new MobSpawnType[] {
                MobSpawnType.NATURAL, MobSpawnType.SPAWNER, MobSpawnType.SPAWN_EGG, MobSpawnType.EVENT}) {
            Zombie zombie =
                    new Zombie(level);
            zombie.m_146884_(arrival);
            // The event takes the level's difficulty at the arrival block; the last three
            // arguments are passed as null.
            MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(
                    zombie, level, arrival.f_82479_, arrival.f_82480_, arrival.f_82481_,
                    level.m_6436_(BlockPos.m_274446_(arrival)), reason, null, null, null);
            MinecraftForge.EVENT_BUS.post(event);
            check(helper, event.isSpawnCancelled(),
                    reason + " zombie spawn in the realm was not cancelled");
            // Each test zombie is removed after its check, so none is left in the realm.
            zombie.m_146870_();
        }

        // A zombie added straight to the level is refused too.
        Zombie exile =
                new Zombie(level);
        exile.m_146884_(arrival);
        check(helper, !level.m_7967_(exile), "a zombie added straight to the realm got in");

        // Friendly mobs are let in.
        Cow cow =
                new Cow(EntityType.f_20557_, level);
        cow.m_146884_(arrival);
        check(helper, level.m_7967_(cow), "a cow was refused by the realm");
        cow.m_146870_();

        // Outside the realm, zombies are not barred.
        ServerLevel overworld = helper.m_177100_();
        Zombie overworldZombie =
                new Zombie(overworld);
        check(helper, !DomainProtection.isBarredHostile(overworld, overworldZombie),
                "a zombie in the overworld is barred");
        overworldZombie.m_146870_();
        helper.m_177412_();
    }

    /** The Tiny Domain is a cabin and a plot in a box 24 across and 14 high. */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void tinyDomainIsACabinAndAPlot(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        ServerLevel level = pocket(helper);
        // fresh() rebuilds the Tiny box so the summary read next describes this build.
        PocketDomainData.Domain domain = fresh(server, id("tiny_builder"), "tiny_builder", DomainTier.TINY);
        var summary = DomainFurnisher.lastSummary();

        // A Tiny box is 24 across and 14 high, so its far glass corner is at (23, 13, 23).
        check(helper, domain.size() == 24 && domain.height() == 14,
                "the Tiny box is " + domain.size() + "x" + domain.height());
        BlockPos origin = domain.origin();
        check(helper, level.m_8055_(origin.m_7918_(23, 13, 23)).m_60713_(ModBlocks.DOMAIN_GLASS.get()),
                "the Tiny box's far corner is not glass");
        check(helper, level.m_8055_(domain.gatePos()).m_60713_(ModBlocks.DOMAIN_GATE.get()),
                "no gate in the Tiny box");
        check(helper, level.m_8055_(domain.treeBase()).m_60713_(Blocks.f_49999_), "no oak in the Tiny box");

        // The cabin: a door, a bed, a crafting table and a stocked chest.
        check(helper, at(level, domain, 18, 0, 7).m_60713_(Blocks.f_50484_), "no cabin door");
        check(helper, at(level, domain, 16, 0, 3).m_60713_(Blocks.f_50028_), "no bed in the cabin");
        check(helper, at(level, domain, 18, 0, 2).m_60713_(Blocks.f_50091_), "no crafting table in the cabin");
        check(helper, chestHolds(level, at(domain, 20, 0, 4), Items.f_42406_), "the cabin chest is not stocked");
        // The gable ends are closed: the first roof row and the blocks beside the roof stairs.
        check(helper, at(level, domain, 15, 4, 4).m_60713_(Blocks.f_50705_)
                        && at(level, domain, 21, 5, 2).m_60713_(Blocks.f_50705_),
                "the cabin's gable ends have gaps");

        // The plot: water in the middle, wheat, and sugar cane.
        check(helper, at(level, domain, 5, -1, 5).m_60713_(Blocks.f_49990_), "no water in the middle of the plot");
        check(helper, at(level, domain, 3, 0, 3).m_60713_(Blocks.f_50092_), "no wheat in the plot");
        check(helper, at(level, domain, 16, 0, 16).m_60713_(Blocks.f_50130_), "no sugar cane");
        // Tiny stock is TINY_ANIMALS.size() times PER_ANIMAL, with no villagers, and exactly 30
        // crops.
        check(helper, summary.animals() == DomainFurnisher.TINY_ANIMALS.size() * DomainFurnisher.PER_ANIMAL && summary.villagers() == 0,
                "the Tiny pen holds " + summary.animals() + " animals and " + summary.villagers() + " villagers");
        check(helper, summary.crops() == 30, "the Tiny Domain planted " + summary.crops() + " crops");
        // No enchanting table anywhere in the box.
        boolean table = false;
        // Scans every position of the 24 × 14 × 24 box, 8064 in all; |= keeps scanning after a
        // hit, so the whole box is read either way.
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 14; y++) {
                for (int z = 0; z < 24; z++) {
                    table |= level.m_8055_(origin.m_7918_(x, y, z)).m_60713_(Blocks.f_50201_);
                }
            }
        }
        check(helper, !table, "the Tiny Domain has an enchanting table");
        helper.m_177412_();
    }

    /** The Domain Expansion carries the Big Domain's whole kit, and more. */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 400)
    public static void domainExpansionCarriesTheFullKitAndMore(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        ServerLevel level = pocket(helper);
        // fresh() rebuilds the Expansion box; this test gets a longer limit in its annotation than
        // the others.
        PocketDomainData.Domain domain = fresh(server, id("expansion_builder"), "expansion_builder",
                DomainTier.EXPANSION);
        var summary = DomainFurnisher.lastSummary();

        // kit shifts the Big-Domain layout inside the Expansion box; adding it to a Big-Domain
        // offset gives the same feature's place here.
        int kit = DomainFurnisher.EXPANSION_KIT_X;
        // An Expansion box is 96 across and 40 high, so its far glass corner is at (95, 39, 95).
        check(helper, domain.size() == 96 && domain.height() == 40,
                "the Expansion box is " + domain.size() + "x" + domain.height());
        BlockPos origin = domain.origin();
        check(helper, level.m_8055_(origin.m_7918_(95, 39, 95)).m_60713_(ModBlocks.DOMAIN_GLASS.get()),
                "the Expansion's far corner is not glass");
        // The gate must be kit plus 24 from the origin; 24 is half the Big layout's 48 width,
        // which the message reads as the kit centred on the gate.
        check(helper, domain.gatePos().m_123341_() - origin.m_123341_() == kit + 24,
                "the kit is not centred on the gate");

        // Everything a Big Domain has, shifted by the kit.
        check(helper, at(level, domain, kit + 29, 0, 9).m_60713_(Blocks.f_50488_), "no house door in the Expansion");
        // Counts every shelf in the 5 × 5 × 2 block around the shifted table position, not only
        // the ring, and needs at least 15, so this is looser than the exact Big check.
        int shelves = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int y = 0; y <= 1; y++) {
                    int upper = 5; // the upper floor
                    if (at(level, domain, kit + 42 + dx, upper + y, 9 + dz).m_60713_(Blocks.f_50078_)) {
                        shelves++;
                    }
                }
            }
        }
        check(helper, shelves >= 15, "the Expansion's enchanting table has only " + shelves + " bookshelves");
        // The nether wart and chorus that the Big box must not grow are required here at the same
        // offsets plus kit.
        check(helper, at(level, domain, kit + 38, 0, 38).m_60713_(Blocks.f_50200_)
                        && at(level, domain, kit + 40, 0, 41).m_60713_(Blocks.f_50491_),
                "the Expansion's plots lack nether wart or chorus");

        // The extras: a beacon, a treasury, villager booths, a nether yard and a chorus garden.
        check(helper, at(level, domain, 48, 1, 24).m_60713_(Blocks.f_50273_)
                        && at(level, domain, 49, 0, 23).m_60713_(Blocks.f_50075_), "no beacon on its iron base");
        check(helper, chestHolds(level, at(domain, 46, 0, 27), Items.f_42690_), "the treasury holds no book");
        // BOOTHS_X holds each booth's first-axis offset; the first booth needs a lectern at z 67,
        // air at 66 and a fence at 65.
        check(helper, at(level, domain, DomainFurnisher.BOOTHS_X[0], 0, 67).m_60713_(Blocks.f_50624_),
                "no lectern in the first booth");
        check(helper, at(level, domain, DomainFurnisher.BOOTHS_X[0], 0, 66).m_60795_()
                        && at(level, domain, DomainFurnisher.BOOTHS_X[0], 0, 65).m_60713_(Blocks.f_50132_),
                "the first booth is not open behind a fence");
        check(helper, at(level, domain, 64, 0, 79).m_60713_(Blocks.f_50200_)
                        && at(level, domain, 85, 0, 79).m_60713_(Blocks.f_50491_),
                "the nether yard or chorus garden is missing");

        // The field, the beehive, and the stock.
        check(helper, at(level, domain, 4, 0, 4).m_60713_(Blocks.f_50092_)
                        && at(level, domain, 8, -1, 12).m_60713_(Blocks.f_49990_),
                "the field is missing");
        check(helper, at(level, domain, 77, 0, 5).m_60713_(Blocks.f_50718_), "no beehive");
        check(helper, summary.villagers() == 6, "the Expansion has " + summary.villagers() + " villagers");
        // Expansion stock is the Big pen's animals plus HORSES, RABBITS and BEES, with exactly six
        // villagers and more than 335 crops.
        check(helper, summary.animals() == DomainFurnisher.ANIMALS.size() * DomainFurnisher.PER_ANIMAL + DomainFurnisher.HORSES
                        + DomainFurnisher.RABBITS + DomainFurnisher.BEES,
                "the Expansion has " + summary.animals() + " animals");
        check(helper, summary.crops() > 335, "the Expansion planted only " + summary.crops() + " crops");
        helper.m_177412_();
    }

    /** The Domain Cores unlock the tiers in order, and the chooser offers them. */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void tiersUnlockInOrderAndAreChosen(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        ServerPlayer player = fake(helper.m_177100_(), "tier_climber");
        UUID owner = player.m_20148_();
        // Start from a clean record: every tier locked again and its box removed.
        PocketDomainData saved = PocketDomains.data(server);
        for (DomainTier tier : DomainTier.values()) {
            saved.relock(owner, tier);
            PocketDomains.reset(server, owner, tier);
        }

        // A locked tier cannot be entered.
        check(helper, !PocketDomains.enterOwn(player, DomainTier.TINY, null)
                        && !TransitChannel.isActive(player),
                "a locked tier was entered");
        // chooseOwn returns true when it queues a menu; the offered rows are then read through
        // pending().
        check(helper, DomainChoices.chooseOwn(player, DomainChoices.Source.COMMAND),
                "a player with no core used got no chooser");

        // At the start only the Personal Domain is unlocked.
        List<DomainChoices.Option> starting = DomainChoices.pending(player).orElse(List.of());
        check(helper, starting.size() == 4
                        && starting.get(0).tier() == DomainTier.PERSONAL && starting.get(0).unlocked()
                        && starting.stream().filter(DomainChoices.Option::unlocked).count() == 1,
                "the starter offer is " + starting);
        check(helper, !DomainChoices.select(player, owner, DomainTier.TINY)
                        && !TransitChannel.isActive(player),
                "a locked row was picked");
        // previous() gives the core that must be used before this one; Tiny has none and Big needs
        // Tiny, so the Personal Domain is not part of the core order.
        check(helper, DomainTier.TINY.previous().isEmpty()
                        && DomainTier.BIG.previous().orElse(null) == DomainTier.TINY,
                "the core order counts the Personal Domain");

        // Cores must be used in order; a refused core is not spent.
        DomainCoreItem tinyCore = (DomainCoreItem) ModItems.TINY_DOMAIN_CORE.get();
        DomainCoreItem bigCore = (DomainCoreItem) ModItems.BIG_DOMAIN_CORE.get();
        DomainCoreItem expansionCore = (DomainCoreItem) ModItems.DOMAIN_EXPANSION_CORE.get();

        // A refused core stays in the stack; the count of 1 proves attune did not consume it, and
        // the same stack is used again once Big is allowed.
        ItemStack outOfOrder = new ItemStack(bigCore);
        check(helper, !bigCore.attune(player, outOfOrder) && outOfOrder.m_41613_() == 1,
                "a Big core worked before the Tiny Domain");

        // The Tiny core unlocks and is spent.
        ItemStack tinyStack = new ItemStack(tinyCore);
        // A successful attune empties the stack and marks the tier unlocked; a second Tiny core is
        // refused and kept.
        check(helper, tinyCore.attune(player, tinyStack) && tinyStack.m_41619_()
                        && PocketDomains.isUnlocked(server, owner, DomainTier.TINY),
                "the Tiny core did not unlock the Tiny Domain and get spent");
        ItemStack secondTiny = new ItemStack(tinyCore);
        check(helper, !tinyCore.attune(player, secondTiny) && secondTiny.m_41613_() == 1,
                "a second Tiny core was spent");

        ItemStack expansionStack = new ItemStack(expansionCore);
        // The Expansion core is refused before Big is unlocked and keeps its stack, which is used
        // again at the end of the test.
        check(helper, !expansionCore.attune(player, expansionStack) && expansionStack.m_41613_() == 1,
                "an Expansion core skipped the Big Domain");

        // Then the Big core.
        check(helper, bigCore.attune(player, outOfOrder) && outOfOrder.m_41619_(),
                "the Big core did not unlock and get spent");
        // unlockedTiers lists the Personal Domain first and then the cores' tiers in order.
        check(helper, PocketDomains.unlockedTiers(server, owner)
                        .equals(List.of(DomainTier.PERSONAL, DomainTier.TINY, DomainTier.BIG)),
                "unlocks are " + PocketDomains.unlockedTiers(server, owner));
        ItemStack secondBig = new ItemStack(bigCore);
        check(helper, !bigCore.attune(player, secondBig) && secondBig.m_41613_() == 1,
                "a second Big core was spent");

        // The chooser offers every tier and moves the player only after a pick.
        check(helper, DomainChoices.chooseOwn(player, DomainChoices.Source.COMMAND), "no offer was made");
        check(helper, !TransitChannel.isActive(player), "the chooser moved the player before a pick");
        List<DomainChoices.Option> options = DomainChoices.pending(player).orElse(List.of());
        // The second offer shows Personal, Tiny and Big unlocked, with Big not yet built because
        // of the reset at the start, and Expansion locked.
        check(helper, options.size() == 4
                        && options.get(0).tier() == DomainTier.PERSONAL && options.get(0).unlocked()
                        && options.get(1).tier() == DomainTier.TINY && options.get(1).unlocked()
                        && options.get(2).tier() == DomainTier.BIG && options.get(2).unlocked()
                        && !options.get(2).built()
                        && options.get(3).tier() == DomainTier.EXPANSION && !options.get(3).unlocked(),
                "the offer is " + options);
        // A locked row is not a choice, and a bad pick ends the offer.
        check(helper, !DomainChoices.select(player, owner, DomainTier.EXPANSION)
                        && !TransitChannel.isActive(player),
                "a locked tier was accepted");
        // After the bad pick the offer is gone, so even the valid Big pick fails until a new offer
        // is made.
        check(helper, !DomainChoices.select(player, owner, DomainTier.BIG),
                "the offer survived a bad pick");
        check(helper, DomainChoices.chooseOwn(player, DomainChoices.Source.COMMAND), "no second offer was made");
        // Selecting Big from a new offer builds the Big box and queues transit to its arrival.
        check(helper, DomainChoices.select(player, owner, DomainTier.BIG), "the Big pick was refused");
        PocketDomainData.Domain big = PocketDomains.domainOf(server, owner, DomainTier.BIG).orElse(null);
        Destination queued = TransitChannel.destination(player);
        check(helper, big != null && queued != null && queued.position().equals(big.arrival()),
                "the pick is not bound for the Big box");
        TransitChannel.cancel(player);
        // The offer is consumed by the successful pick, so selecting again fails.
        check(helper, !DomainChoices.select(player, owner, DomainTier.BIG),
                "an offer was honoured twice");

        // Each tier has its own box.
        PocketDomainData.Domain tiny = PocketDomains.getOrCreate(server, owner, "tier_climber", DomainTier.TINY)
                .orElseThrow(() -> new IllegalStateException("no domain"));
        check(helper, tiny.index() != big.index() && !tiny.origin().equals(big.origin()),
                "two tiers share a box");
        // The owner has exactly two boxes: the Big one built by the pick and the Tiny one just
        // created.
        check(helper, PocketDomains.domainsOf(server, owner).size() == 2,
                "the owner does not have two boxes");

        // Now the Expansion core works.
        check(helper, expansionCore.attune(player, expansionStack)
                        && PocketDomains.isUnlocked(server, owner, DomainTier.EXPANSION),
                "the Expansion core did not unlock");
        helper.m_177412_();
    }

    /** The Personal Domain is a private campsite, open from the start. */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void personalDomainIsAPrivateCampsite(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        ServerLevel level = pocket(helper);
        // The owner is a bare id, not a player, since only data calls need it; the guest is a fake
        // player for mayBuild and enter.
        UUID owner = id("camp_owner");
        ServerPlayer guest = fake(helper.m_177100_(), "camp_guest");
        PocketDomainData.Domain domain;

        // The Personal Domain is unlocked before any core is used.
        PocketDomains.data(server).relock(owner, DomainTier.TINY);
        check(helper, PocketDomains.isUnlocked(server, owner, DomainTier.PERSONAL)
                        && !PocketDomains.isUnlocked(server, owner, DomainTier.TINY),
                "the Personal Domain is not open from the start");
        check(helper, PocketDomains.unlockedTiers(server, owner).equals(List.of(DomainTier.PERSONAL)),
                "a new owner's tiers are " + PocketDomains.unlockedTiers(server, owner));
        // It cannot be unlocked again.
        check(helper, PocketDomains.canUnlock(server, owner, DomainTier.PERSONAL)
                        == PocketDomains.UnlockCheck.ALREADY
                        && !PocketDomains.unlock(server, owner, "camp_owner", DomainTier.PERSONAL),
                "the Personal Domain took an unlock");
        // fresh() ignores the result of unlock, so its refusal for the Personal tier does not stop
        // the box from being built.
        domain = fresh(server, owner, "camp_owner", DomainTier.PERSONAL);
        var summary = DomainFurnisher.lastSummary();
        // A box 20 across and 12 high.
        check(helper, domain.size() == 20 && domain.height() == 12,
                "the campsite box is " + domain.size() + "x" + domain.height());
        check(helper, level.m_8055_(domain.origin().m_7918_(19, 11, 19)).m_60713_(ModBlocks.DOMAIN_GLASS.get()),
                "the campsite's far corner is not glass");
        check(helper, level.m_8055_(domain.gatePos()).m_60713_(ModBlocks.DOMAIN_GATE.get()),
                "no gate in the campsite");
        // A campfire where the oak would be.
        check(helper, level.m_8055_(domain.treeBase()).m_60713_(Blocks.f_50683_), "no campfire at the centre of the campsite");
        // A log seat by the fire...
        check(helper, at(level, domain, 10, 0, 12).m_60713_(Blocks.f_50010_), "no log seat by the fire");
        // ...and a tent.
        check(helper, at(level, domain, 5, 2, 10).m_60713_(Blocks.f_50041_), "no tent ridge");
        // Empty chests, and no animals, villagers or crops.
        int emptyChests = 0;
        // Checks eight positions along z 7 to 14 at x 16; each must be a chest that lacks the item
        // the Tiny cabin chest holds, so all eight count.
        for (int z = 7; z <= 14; z++) {
            if (at(level, domain, 16, 0, z).m_60713_(Blocks.f_50087_) && !chestHolds(level, at(domain, 16, 0, z), Items.f_42406_)) {
                emptyChests++;
            }
        }
        check(helper, emptyChests == 8, "the campsite has " + emptyChests + " empty chests");
        // The Personal box gets no animals, villagers or crops at all.
        check(helper, summary.animals() == 0 && summary.villagers() == 0 && summary.crops() == 0,
                "the campsite is not empty: " + summary);

        // Strictly private: even the owner's guests may not enter or build.
        PocketDomains.grant(server, owner, "camp_owner", guest.m_20148_(), "camp_guest");
        check(helper, PocketDomains.mayEnter(domain, owner) && !PocketDomains.mayEnter(domain, guest.m_20148_()),
                "a guest may enter the Personal Domain");
        check(helper, !PocketDomains.mayBuild(domain, guest), "a guest may build in the Personal Domain");
        check(helper, DomainChoices.visitOptions(guest, owner).stream()
                        .noneMatch(option -> option.tier() == DomainTier.PERSONAL),
                "a guest was offered the Personal Domain");
        check(helper, !PocketDomains.enter(guest, domain, null) && !TransitChannel.isActive(guest),
                "a guest entered the Personal Domain");
        // Revokes the grant so the guest record does not carry over into later runs.
        PocketDomains.revoke(server, owner, guest.m_20148_());
        helper.m_177412_();
    }

    /** A legacy save loads as a Big Domain without losing its guests or index. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void legacySaveLoadsAsBigDomain(GameTestHelper helper) {
        UUID owner = id("legacy_owner");
        UUID guest = id("legacy_guest");

        // A legacy box entry, with no tier.
        CompoundTag legacy = new CompoundTag();
        legacy.m_128362_("Owner", owner);
        legacy.m_128359_("OwnerName", "legacy_owner");
        legacy.m_128405_("Index", 7);
        legacy.m_128365_("Origin", NbtUtils.m_129224_(new BlockPos(1024, 128, -512)));
        legacy.m_128405_("GroundLayers", 1);
        legacy.m_128405_("Size", 48);
        legacy.m_128405_("Height", 22);
        ListTag legacyGuests = new ListTag();
        CompoundTag legacyGuest = new CompoundTag();
        legacyGuest.m_128362_("Id", guest);
        legacyGuest.m_128359_("Name", "legacy_guest");
        legacyGuests.add(legacyGuest);
        legacy.m_128365_("Guests", legacyGuests);

        // A legacy save: the entries in a list under "Domains".
        CompoundTag nbt = new CompoundTag();
        // NextIndex is one past the only stored index, 7.
        nbt.m_128405_("NextIndex", 8);
        ListTag domains = new ListTag();
        domains.add(legacy);
        nbt.m_128365_("Domains", domains);

        // Loads straight from the tag, without the server's saved data, so this test touches no
        // world state.
        PocketDomainData data = PocketDomainData.load(nbt);
        PocketDomainData.Domain loaded = data.domain(owner, DomainTier.BIG).orElse(null);
        // The legacy entry loads as the owner's Big box, keeping its index 7 and size 48.
        check(helper, loaded != null && loaded.index() == 7 && loaded.size() == 48,
                "the legacy box did not load as a Big Domain");
        // The guest is found both on the loaded box and through the data's owner-level guest
        // lookup.
        check(helper, loaded != null && loaded.isGuest(guest) && data.isGuest(owner, guest),
                "the legacy guest was lost");
        // A legacy owner keeps the Tiny and Big tiers; the Expansion stays locked.
        check(helper, data.isUnlocked(owner, DomainTier.TINY) && data.isUnlocked(owner, DomainTier.BIG)
                        && !data.isUnlocked(owner, DomainTier.EXPANSION),
                "the legacy owner's unlocks are " + data.unlocked(owner));

        // Rewriting the save keeps it loading.
        PocketDomainData reloaded = PocketDomainData.load(data.m_7176_(new CompoundTag()));
        // unlocked() is compared to exactly [TINY, BIG], so unlike unlockedTiers() it does not
        // list the Personal Domain.
        check(helper, reloaded.domain(owner, DomainTier.BIG).map(PocketDomainData.Domain::index).orElse(-1) == 7
                        && reloaded.isGuest(owner, guest)
                        && reloaded.unlocked(owner).equals(List.of(DomainTier.TINY, DomainTier.BIG)),
                "the round trip lost something");
        helper.m_177412_();
    }

    // -------------------------------------------------------------- helpers --

    private static BlockState at(ServerLevel level, PocketDomainData.Domain domain, int dx, int dy, int dz) {
        // Reads the block at a domain-relative position by way of the position overload.
        return level.m_8055_(at(domain, dx, dy, dz));
    }

    /**
     * Horizontal offsets count from the origin, but the vertical offset counts from standY: with
     * origin (1024, 128, -512) and standY 130, at(d, 4, 0, 16) is (1028, 130, -496).
     */
    private static BlockPos at(PocketDomainData.Domain domain, int dx, int dy, int dz) {
        return new BlockPos(domain.origin().m_123341_() + dx, domain.standY() + dy, domain.origin().m_123343_() + dz);
    }

    /**
     * False when the position has no block entity or one that is not a Container, and for an empty
     * container; otherwise true as soon as any slot holds the item.
     */
    private static boolean chestHolds(ServerLevel level, BlockPos pos, Item item) {
        if (!(level.m_7702_(pos) instanceof Container chest)) {
            return false;
        }
        for (int i = 0; i < chest.m_6643_(); i++) {
            if (chest.m_8020_(i).m_150930_(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds a tier's box from scratch: reset must report true exactly when a box existed, and
     * afterwards none may remain, else this throws before anything is built.
     */
    private static PocketDomainData.Domain fresh(MinecraftServer server, UUID owner, String name,
                                                 DomainTier tier) {
        boolean preexisting = PocketDomains.domainOf(server, owner, tier).isPresent();
        boolean reset = PocketDomains.reset(server, owner, tier);
        if (reset != preexisting || PocketDomains.domainOf(server, owner, tier).isPresent()) {
            throw new IllegalStateException("reset did not clear the old " + tier.id() + " box");
        }
        // Unlock the tier so its box can be built.
        PocketDomains.unlock(server, owner, name, tier);
        // Throws instead of returning a missing domain, so callers always get a built box.
        return PocketDomains.getOrCreate(server, owner, name, tier)
                .orElseThrow(() -> new IllegalStateException("no domain"));
    }

    /**
     * Scans only the standing level of the house footprint, x 30 to 44 and z 4 to 14, 165
     * positions in all, and returns at the first match.
     */
    private static boolean houseHas(ServerLevel level, PocketDomainData.Domain domain, Block block) {
        for (int x = 30; x < 45; x++) {
            for (int z = 4; z < 15; z++) {
                if (at(level, domain, x, 0, z).m_60713_(block)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The server's pocket-domain realm level. */
    private static ServerLevel pocket(GameTestHelper helper) {
        // Throws when the server has no realm level, so a test using it stops instead of building
        // boxes in the wrong place.
        return PocketDomains.level(helper.m_177100_().m_7654_())
                .orElseThrow(() -> new IllegalStateException("pocket realm missing"));
    }

    /**
     * Name-based UUIDs from the UTF-8 bytes: the same name always gives the same id, so fake
     * players and bare owner ids made from one name match each other and earlier runs.
     */
    private static UUID id(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /** The same puzzle with every cell holding ICEPICK's first byte changed, so ICEPICK cannot be installed. */
    private static BreachProtocol.Puzzle junkPuzzle(
            BreachProtocol.Puzzle real) {
        // The first byte of ICEPICK's sequence is the one removed from the grid.
        byte icepickByte = real.sequences().get(
                BreachProtocol.Daemon.ICEPICK)[0];
        // Works on a clone, so the real puzzle's grid is left unchanged.
        byte[] grid = real.grid().clone();
        for (int i = 0; i < grid.length; i++) {
            if (grid[i] == icepickByte) {
                // The modulo handles the wrap: if icepickByte is the last index of BYTES, the replacement
                // is 0 rather than an index one past the end.
                grid[i] = (byte) ((icepickByte + 1) % BreachProtocol.BYTES.length);
            }
        }
        // Only the grid changes; size, buffer, daemon sequences and stored solution are passed
        // through unchanged.
        return new BreachProtocol.Puzzle(
                real.size(), grid, real.buffer(), real.sequences(), real.solution());
    }

    /**
     * Builds the fake player's profile from id(name) and the plain name, so its UUID is the one
     * id(name) returns.
     */
    private static ServerPlayer fake(ServerLevel level, String name) {
        return FakePlayerFactory.get(level, new GameProfile(id(name), name));
    }

    /**
     * Reports the message through the helper when the condition is false and does nothing when it
     * holds.
     */
    private static void check(GameTestHelper helper, boolean passed, String message) {
        if (!passed) {
            helper.m_177284_(message);
        }
    }
}
