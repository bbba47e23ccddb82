/*
 * Exercises the mod's blocks and items through server players using items on block positions. It
 * covers portals (owner entry, guest choices, hacking), the domain gate, vaults (persistence and
 * breach-gated access), motion sensors (range, cooldown, offline alerts), secure doors, breach
 * charges, domain cores and tooltip text. Each test claims its own overworld x slot so placed
 * blocks don't collide, and every player made through player is logged out after the test. Config
 * keys changed through config are written to the TOML and reloaded, and the text that was there
 * before is restored afterwards.
 */
package com.welvatra.pocketdomain;

import static com.welvatra.pocketdomain.TestHost.SERVER;
import static com.welvatra.pocketdomain.domain.DomainTier.*;
import static com.welvatra.pocketdomain.registry.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welvatra.pocketdomain.block.*;
import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.domain.*;
import com.welvatra.pocketdomain.network.*;
import com.welvatra.pocketdomain.registry.*;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.*;
import net.minecraftforge.registries.*;

import org.junit.jupiter.api.*;

/** The mod's blocks and items as players drive them. Overworld x 4000-4100, y 100. */
class BlocksAndItemsTest {
    /**
     * The level that most positions here live in; pocket-realm positions go through pocket()
     * instead.
     */
    private static final ServerLevel WORLD = SERVER.m_129783_();
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private static final Path CONFIG = TestHost.RUN_DIR.resolve("config/fok_pocket_domain-common.toml");

    /**
     * Prefixed names of every player created by player(), read by restore to log them all out.
     */
    private final List<String> names = new ArrayList<>();
    private Player localBefore;
    /**
     * Config text as it stood before the first config call of a test; null means nothing changed,
     * so restore leaves the file alone.
     */
    private String configBefore;

    /** A local player of our own, so what the others are sent stays on their connection. */
    @BeforeEach
    void viewer() {
        // Saved so restore can reinstate it after TestHost.local swaps in bai_viewer.
        localBefore = Minecraft.m_91087_().f_91074_;
        TestHost.local("bai_viewer");
    }

    @AfterEach
    void restore() throws IOException {
        // The viewer is logged out with the rest.
        names.add("bai_viewer");
        // Names with no online player look up as null and are filtered out, so players already
        // logged out by a test are skipped.
        names.stream().map(SERVER.m_6846_()::m_11255_).filter(Objects::nonNull).forEach(SERVER::logout);
        Minecraft.m_91087_().f_91074_ = localBefore;
        // Only when a test called config; writing the saved text and reloading puts the spec back
        // for later tests.
        if (configBefore != null) {
            Files.writeString(CONFIG, configBefore);
            PocketDomainConfig.SPEC.load(CONFIG);
        }
    }

    private ServerPlayer player(String name, Level level, BlockPos at) {
        // The bai_ prefix matches the names used in commands and messages below, e.g.
        // player("porter", ...) is bai_porter.
        var player = TestHost.online("bai_" + name);
        names.add("bai_" + name);
        move(player, level, at);
        return player;
    }

    private static void move(ServerPlayer player, Level level, BlockPos to) {
        // Places the player at the centre of the block column (x + 0.5, z + 0.5) at the block's
        // own y, with both angles 0.
        player.m_8999_((ServerLevel) level, to.m_123341_() + 0.5, to.m_123342_(), to.m_123343_() + 0.5, 0, 0);
    }

    private static <T extends Comparable<T>> T at(Level level, BlockPos pos, Property<T> p) { return level.m_8055_(pos).m_61143_(p); }

    private static ItemStack hold(ServerPlayer player, Item item, int count) {
        var stack = new ItemStack(item, count);
        player.setItemInHand(HAND, stack);
        // Returned so callers can read its count afterwards; breachCharge checks that count drop
        // as charges are used.
        return stack;
    }

    private static InteractionResult use(ServerPlayer player, BlockPos pos) {
        // A click on the UP face of pos, the same hit every use in this class makes.
        return player.useItemOn(HAND, new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false));
    }

    private static void place(ServerPlayer player, Item item, BlockPos pos) {
        hold(player, item, 1);
        // Placement must CONSUME and empty the one-item stack; any other result means the block
        // was not placed.
        assertEquals(InteractionResult.CONSUME, use(player, pos));
        assertTrue(player.m_21120_(HAND).m_41619_());
    }

    private static String last(ServerPlayer player) {
        // An empty string when nothing was told, so assertEquals reports a mismatch instead of
        // throwing on an empty list.
        return player.told.isEmpty() ? "" : player.told.get(player.told.size() - 1).message().getString();
    }

    /**
     * Scans every packet sent on the player's connection so far, not only the ones since the last
     * check.
     */
    private static boolean got(ServerPlayer player, Class<?> packet) { return player.f_8906_.sent.stream().anyMatch(packet::isInstance); }

    private void config(String key, String value) throws IOException {
        var text = Files.readString(CONFIG);
        // Only the first change in a test is captured, so the text saved is the text from before
        // the test.
        if (configBefore == null) configBefore = text;
        // Replaces the whole value of a line that starts exactly with "key = ":
        // config("breachChargeFailChance", "1") turns such a line into breachChargeFailChance = 1.
        // A line that is indented or has no spaces around '=' stays unchanged.
        Files.writeString(CONFIG, text.replaceAll("(?m)^" + key + " = .*$", key + " = " + value));
        PocketDomainConfig.SPEC.load(CONFIG);
    }

    private static PocketDomainData.Domain domain(ServerPlayer owner, DomainTier tier) {
        // Unlocks the tier, then fetches or builds the domain; orElseThrow fails the test if
        // getOrCreate yields nothing.
        PocketDomains.unlock(SERVER, owner.m_20148_(), owner.m_36316_().getName(), tier);
        return PocketDomains.getOrCreate(SERVER, owner.m_20148_(), owner.m_36316_().getName(), tier).orElseThrow();
    }

    private static ServerLevel pocket() { return PocketDomains.level(SERVER).orElseThrow(); }

    /** An open cell of a Tiny domain, two blocks from where players arrive. */
    private static BlockPos yard(PocketDomainData.Domain domain) {
        // The arrival Vec3 becomes the block that contains it, shifted two blocks along +x;
        // callers stand players at that cell's -2 x offset, which is the arrival block itself.
        return BlockPos.m_274446_(domain.arrival()).m_7918_(2, 0, 0);
    }

    /**
     * Sets each cell to air with flag 3, the usual value for updating neighbours and notifying
     * clients.
     */
    private static void clear(Level level, BlockPos... cells) { for (BlockPos pos : cells) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /**
     * Plays the hack's own solution cell by cell and returns the last pick's result when no pick
     * ended the hack.
     */
    private static PortalHacks.Result crack(ServerPlayer hacker, boolean icepickOnly) {
        // Stays null only when the solution has no cells.
        PortalHacks.Result result = null;
        for (int cell : PortalHacks.attempt(hacker).orElseThrow().solution()) {
            result = PortalHacks.pick(hacker, cell);
            // Any outcome other than CONTINUE ends the hack, so no later cells are picked.
            if (result.outcome() != PortalHacks.Outcome.CONTINUE) return result;
            // -2 is the jack-out move, taken as soon as ICEPICK is installed, so the breach
            // carries that daemon alone.
            if (icepickOnly && result.installed(BreachProtocol.Daemon.ICEPICK)) return PortalHacks.pick(hacker, -2);
        }
        return result;
    }

    @Test
    void pocketPortal() throws IOException {
        // Portal pad at x 4000, with three players one block away on different sides.
        var pad = new BlockPos(4000, 100, 0);
        var owner = player("porter", WORLD, pad.m_7918_(1, 0, 0));
        var guest = player("porter_guest", WORLD, pad.m_7918_(-1, 0, 0));
        var stranger = player("porter_stranger", WORLD, pad.m_7918_(0, 0, 1));
        var tiny = domain(owner, TINY);
        // Both TINY and BIG exist, so the guest is offered a choice of two.
        domain(owner, BIG);
        // The guest gets access through the owner's grant; the stranger has none.
        TestHost.run(owner, "/pocket grant bai_porter_guest");

        place(owner, POCKET_PORTAL.get(), pad);
        var portal = (PocketPortalBlockEntity) WORLD.m_7702_(pad);
        assertEquals(owner.m_20148_(), portal.owner().orElseThrow());
        // Before any config change, the owner's use of the unlinked portal sends the chooser.
        use(owner, pad);
        assertTrue(got(owner, OpenChooserPacket.class));
        // With portalOwnerEntry false the owner is pointed to the augment instead; restore puts
        // the file back.
        config("portalOwnerEntry", "false");
        use(owner, pad);
        assertEquals("Use your Pocket Domain augment to enter your own domain.", last(owner));
        // A sneak-use by the owner opens the access screen; the flag is cleared right away so
        // later uses are plain.
        owner.setShiftKeyDown(true);
        use(owner, pad);
        owner.setShiftKeyDown(false);
        assertTrue(got(owner, OpenAccessScreenPacket.class));

        use(stranger, pad);
        assertEquals("You don't have access to bai_porter's pocket domain.", last(stranger));
        use(guest, pad);
        // The unlinked portal offers the guest the owner's built tiers in order, TINY then BIG.
        assertEquals(List.of(TINY, BIG),
                DomainChoices.pending(guest).orElseThrow().stream().map(DomainChoices.Option::tier).toList());

        // Once linked to TINY, the guest's use skips the chooser and starts a transit whose
        // destination is the Tiny arrival.
        portal.link(TINY);
        use(guest, pad);
        assertEquals(tiny.arrival(), TransitChannel.destination(guest).position());
        // Cancelled so the guest does not travel during the rest of the test.
        TransitChannel.cancel(guest);
        use(stranger, pad);
        // Unlike at the unlinked portal above, a stranger at a linked portal is given a hack
        // attempt and its screen.
        assertTrue(PortalHacks.attempt(stranger).isPresent() && got(stranger, OpenHackScreenPacket.class));

        var loose = pad.m_7918_(0, 0, 4);
        // A portal set straight into the world has no owner, so the first player to use it claims
        // it.
        WORLD.m_7731_(loose, ModBlocks.POCKET_PORTAL.get().m_49966_(), 3);
        use(stranger, loose);
        assertEquals("This portal is now bound to you.", last(stranger));
        assertEquals(stranger.m_20148_(), ((PocketPortalBlockEntity) WORLD.m_7702_(loose)).owner().orElseThrow());

        var inside = yard(tiny);
        // The owner stands on the arrival block inside the pocket realm, two blocks from the new
        // portal.
        move(owner, pocket(), inside.m_7918_(-2, 0, 0));
        place(owner, POCKET_PORTAL.get(), inside);
        use(owner, inside);
        // A portal used from inside a pocket domain refuses.
        assertEquals("You are already inside a pocket domain.", last(owner));

        // Cleanup: the grant is revoked and all three portals are cleared.
        TestHost.run(owner, "/pocket revoke bai_porter_guest");
        clear(WORLD, pad, loose);
        clear(pocket(), inside);
    }

    @Test
    void domainGate() {
        var gate = new BlockPos(4010, 100, 0);
        var walker = player("gatekeeper", WORLD, gate.m_7918_(1, 0, 0));
        place(walker, DOMAIN_GATE.get(), gate);
        use(walker, gate);
        // Outside a pocket domain the gate refuses.
        assertEquals("This gate only works inside a pocket domain.", last(walker));
        clear(WORLD, gate);

        var domain = domain(walker, TINY);
        move(walker, pocket(), BlockPos.m_274446_(domain.arrival()));
        // Uses the domain's own gatePos rather than a gate placed by the test.
        use(walker, domain.gatePos());
        assertEquals("Leaving the pocket domain...", last(walker));
        // Five ticks of slack after transitTicks before checking which dimension the walker is in.
        TestHost.tick(PocketDomainConfig.transitTicks() + 5);
        assertEquals(Level.f_46428_, walker.m_9236_().m_46472_());
    }

    @Test
    void vault() {
        var pos = new BlockPos(4020, 100, 0);
        var owner = player("vaulter", WORLD, pos.m_7918_(1, 0, 0));
        var cracker = player("vault_cracker", WORLD, pos.m_7918_(-1, 0, 0));
        // The custom hover name carries over to the placed vault as its name.
        hold(owner, VAULT.get(), 1).setHoverName("Stash");
        use(owner, pos);
        var vault = (VaultBlockEntity) WORLD.m_7702_(pos);
        assertEquals(owner.m_20148_(), vault.owner().orElseThrow());
        assertEquals("Stash", vault.m_5446_().getString());
        use(owner, pos);
        var menu = (ChestMenu) owner.f_36096_;
        // Opening it gives a three-row chest menu backed by the vault block entity itself.
        assertTrue(menu.getContainer() == vault && menu.getRowCount() == 3);
        menu.getContainer().m_6836_(4, new ItemStack(BREACH_CHARGE.get(), 5));
        // The ItemStack text of five breach charges in slot 4, compared after a reload and after
        // the vault breaks.
        var charges = "5 " + BREACH_CHARGE.get();

        SERVER.saveAll();
        // A second server loaded from the same world folder shows that the owner and contents were
        // saved.
        var loaded = (VaultBlockEntity) new MinecraftServer(TestHost.RUN_DIR.resolve("world")).m_129783_().m_7702_(pos);
        assertEquals(owner.m_20148_(), loaded.owner().orElseThrow());
        assertEquals(charges, loaded.m_8020_(4).toString());

        use(cracker, pos);
        // A non-owner gets no menu and is put into a hack instead.
        assertNull(cracker.f_36096_);
        assertTrue(PortalHacks.attempt(cracker).isPresent() && got(cracker, OpenHackScreenPacket.class));
        // ICEPICK alone followed by a jack-out is enough to breach a vault.
        assertEquals(PortalHacks.Outcome.BREACHED, crack(cracker, true).outcome());
        TestHost.tick(1);
        use(cracker, pos);
        assertTrue(cracker.f_36096_ instanceof ChestMenu chest && chest.getContainer() == vault);

        // Even after the breach gave the cracker access, only the owner can break the vault.
        assertFalse(cracker.breakBlock(pos));
        assertTrue(owner.breakBlock(pos));
        // Breaking drops the stored stack as one item entity at the vault's position.
        var spilled = WORLD.getEntities().stream()
                .filter(e -> e instanceof ItemEntity && e.m_20183_().equals(pos)).toList();
        assertEquals(List.of(charges), spilled.stream().map(e -> ((ItemEntity) e).getItem().toString()).toList());
        // The spilled entities are removed so later tests don't find them.
        spilled.forEach(WORLD::removeEntity);

        var unclaimed = pos.m_7918_(0, 0, 3);
        // A vault set straight into the world has no owner; the first user claims it and gets its
        // menu at once.
        WORLD.m_7731_(unclaimed, ModBlocks.VAULT.get().m_49966_(), 3);
        use(owner, unclaimed);
        assertEquals(owner.m_20148_(), ((VaultBlockEntity) WORLD.m_7702_(unclaimed)).owner().orElseThrow());
        assertTrue(owner.f_36096_ instanceof ChestMenu chest && chest.getContainer() == WORLD.m_7702_(unclaimed));
        clear(WORLD, unclaimed);
    }

    @Test
    void motionSensor() {
        var pos = new BlockPos(4040, 100, 0);
        // The exact alert text: intruder name, block coordinates and dimension.
        var alert = "Motion sensor tripped by bai_intruder at 4040, 100, 0 (overworld)!";
        var owner = player("watcher", WORLD, pos.m_7918_(2, 0, 0));
        // Owner, guest, spectator and a GHOST hacker all stand near the sensor, and none of them
        // may trip it.
        player("watcher_guest", WORLD, pos.m_7918_(-2, 0, 0));
        player("watcher_spectator", WORLD, pos.m_7918_(0, 0, -2)).setSpectator(true);
        move(ghost(), WORLD, pos.m_7918_(0, 0, 3));
        TestHost.run(owner, "/pocket grant bai_watcher_guest");
        place(owner, MOTION_SENSOR.get(), pos);
        int told = owner.told.size();
        // Twenty ticks with those four nearby must add no message to the owner and leave TRIGGERED
        // false.
        TestHost.tick(20);
        assertEquals(told, owner.told.size(), "alerted on its owner, a guest, a spectator or a ghost: " + last(owner));
        assertFalse(at(WORLD, pos, MotionSensorBlock.TRIGGERED));

        int range = PocketDomainConfig.alarmRange();
        // An intruder one block past alarmRange along x goes unnoticed.
        var intruder = player("intruder", WORLD, pos.m_7918_(range + 1, 0, 0));
        TestHost.tick(10);
        assertEquals(told, owner.told.size());
        // Moved to x plus alarmRange, the intruder trips the sensor within ten ticks.
        intruder.m_6021_(pos.m_123341_() + range, pos.m_123342_(), pos.m_123343_());
        TestHost.tick(10);
        assertEquals(alert, last(owner));
        assertTrue(at(WORLD, pos, MotionSensorBlock.TRIGGERED));
        // alarmCooldownTicks - 20 more ticks with the intruder still in range add no second alert,
        // and TRIGGERED stays set.
        TestHost.tick(PocketDomainConfig.alarmCooldownTicks() - 20);
        assertEquals(told + 1, owner.told.size());
        assertTrue(at(WORLD, pos, MotionSensorBlock.TRIGGERED));
        move(intruder, WORLD, pos.m_7918_(50, 0, 0));
        // Once the intruder is 50 blocks away, TRIGGERED clears within 30 ticks.
        TestHost.tick(30);
        assertFalse(at(WORLD, pos, MotionSensorBlock.TRIGGERED));

        // Alerts raised while the owner is offline are queued and delivered on login after a count
        // line.
        SERVER.logout(owner);
        move(intruder, WORLD, pos.m_7918_(0, 0, -1));
        TestHost.tick(10);
        var back = TestHost.online("bai_watcher");
        assertEquals(List.of("1 alerts while you were away:", alert),
                back.told.stream().map(t -> t.message().getString()).toList());

        // Only the owner may break the sensor.
        assertFalse(intruder.breakBlock(pos));
        assertTrue(back.breakBlock(pos));
        TestHost.run(back, "/pocket revoke bai_watcher_guest");
    }

    /** A player whose portal hack installed every daemon, GHOST included. */
    private ServerPlayer ghost() {
        var pad = new BlockPos(4050, 100, 20);
        var host = player("ghost_host", WORLD, pad.m_7918_(1, 0, 0));
        var ghost = player("ghost", WORLD, pad.m_7918_(-1, 0, 0));
        domain(host, TINY);
        place(host, POCKET_PORTAL.get(), pad);
        ((PocketPortalBlockEntity) WORLD.m_7702_(pad)).link(TINY);
        use(ghost, pad);
        // Without icepickOnly, crack plays the whole solution.
        assertEquals(PortalHacks.Outcome.BREACHED, crack(ghost, false).outcome());
        // The transit the breach started is cancelled, while GHOST stays recorded against the
        // UUID.
        TransitChannel.cancel(ghost);
        assertTrue(PortalHacks.isGhost(ghost.m_20148_()));
        clear(WORLD, pad);
        return ghost;
    }

    @Test
    void secureDoors() {
        var owner = player("doorman", WORLD, new BlockPos(4060, 100, 3));
        var stranger = player("door_stranger", WORLD, new BlockPos(4060, 100, -3));
        int x = 4060;
        for (var item : List.of(IRON_SECURE_DOOR, DIAMOND_SECURE_DOOR, NETHERITE_SECURE_DOOR)) {
            // Each tier is placed two blocks apart: x 4062, 4064 and 4066.
            var door = new BlockPos(x += 2, 100, 0);
            place(owner, item.get(), door);
            // The stranger uses the upper half; the door property read on both halves must stay
            // false for each tier, which the message reports as staying shut.
            use(stranger, door.m_7494_());
            assertTrue(at(WORLD, door, DoorBlock.f_52727_) && at(WORLD, door.m_7494_(), DoorBlock.f_52727_), item.get() + " stayed shut");
            clear(WORLD, door, door.m_7494_());
        }

        // The same kind of door inside the owner's Tiny domain, where trusted players may open it.
        var door = yard(domain(owner, TINY));
        var guest = player("door_guest", pocket(), door.m_7918_(-2, 0, 0));
        var op = player("door_op", pocket(), door.m_7918_(-2, 0, 1));
        move(stranger, pocket(), door.m_7918_(-2, 0, -1));
        move(owner, pocket(), door.m_7918_(-3, 0, 0));
        TestHost.run(owner, "/pocket grant bai_door_guest");
        // Permission level 2 lets op through without a grant; the finally block resets it to 0.
        SERVER.m_6846_().setPermissionLevel(op.m_20148_(), 2);
        try {
            place(owner, DIAMOND_SECURE_DOOR.get(), door);
            use(stranger, door);
            assertEquals("This door is locked.", last(stranger));
            boolean open = false;
            for (ServerPlayer trusted : List.of(guest, op, owner)) {
                use(trusted, door);
                // Each trusted use toggles the door, so the expected state alternates true, false,
                // true for guest, op and owner.
                assertEquals(open = !open, at(pocket(), door.m_7494_(), DoorBlock.f_52727_), trusted.m_36316_().getName());
            }
        } finally {
            SERVER.m_6846_().setPermissionLevel(op.m_20148_(), 0);
            TestHost.run(owner, "/pocket revoke bai_door_guest");
            clear(pocket(), door, door.m_7494_());
        }
    }

    @Test
    void breachCharge() throws IOException {
        var door = new BlockPos(4070, 100, 0);
        var air = new BlockPos(4072, 100, 0);
        var builder = player("door_builder", WORLD, door.m_7918_(0, 0, -6));
        var raider = player("raider", WORLD, door.m_7918_(5, 0, 0));
        raider.setShiftKeyDown(true);
        // A fail chance of 0 makes every charge go off.
        config("breachChargeFailChance", "0");
        place(builder, IRON_SECURE_DOOR.get(), door);
        var charges = hold(raider, BREACH_CHARGE.get(), 4);

        // On a block that isn't a secure door, the use fails and all 4 charges are kept.
        assertEquals(InteractionResult.FAIL, use(raider, air));
        assertEquals("Breach charges only stick to secure doors.", last(raider));
        assertEquals(4, charges.m_41613_());

        int fuse = PocketDomainConfig.breachChargeFuseTicks();
        // A charge placed on the upper half uses one charge and marks the lower half CHARGED.
        use(raider, door.m_7494_());
        assertEquals(3, charges.m_41613_());
        assertTrue(at(WORLD, door, SecureDoorBlock.CHARGED));
        // Nothing happens before the last fuse tick.
        TestHost.tick(fuse - 1);
        assertEquals(0, at(WORLD, door, SecureDoorBlock.BREACH));
        // Then the iron door takes a hit: BREACH becomes 1 with 1 hit left, two in all, matching
        // the "3/2" in the tooltip test.
        TestHost.tick(1);
        assertEquals("The door holds. 1 hits left.", last(raider));
        assertEquals(1, at(WORLD, door.m_7494_(), SecureDoorBlock.BREACH));
        assertFalse(at(WORLD, door, SecureDoorBlock.CHARGED));

        use(raider, door);
        TestHost.tick(fuse);
        // The second charge leaves 0 hits, and both halves become air.
        assertEquals("The door is breached! (0 hits left)", last(raider));
        assertTrue(WORLD.m_8055_(door).m_60795_() && WORLD.m_8055_(door.m_7494_()).m_60795_());

        place(builder, IRON_SECURE_DOOR.get(), door);
        // With a fail chance of 1 the charge is spent as a dud (count 2 to 1), never queued and
        // never marks the door.
        config("breachChargeFailChance", "1");
        use(raider, door);
        assertEquals("The breach charge was a dud.", last(raider));
        assertEquals(1, charges.m_41613_());
        assertTrue(BreachCharges.pending().stream().noneMatch(c -> c.door().equals(door)) && !at(WORLD, door, SecureDoorBlock.CHARGED));

        config("breachChargeFailChance", "0");
        // In creative the charge costs nothing, so the count stays 1, yet it still goes off and
        // adds one BREACH.
        raider.setCreative(true);
        use(raider, door);
        raider.setCreative(false);
        assertEquals(1, charges.m_41613_());
        TestHost.tick(fuse);
        assertEquals(1, at(WORLD, door, SecureDoorBlock.BREACH));
        clear(WORLD, door, door.m_7494_());
    }

    @Test
    void domainCores() {
        var attuner = player("attuner", WORLD, new BlockPos(4080, 100, 0));
        // BIG needs TINY first: a refused core stays in hand at count 1, and a used core empties
        // the hand.
        assertEquals(1, useInAir(attuner, BIG_DOMAIN_CORE.get()).m_41613_());
        assertEquals("Unlock the Tiny Domain first.", last(attuner));
        assertFalse(PocketDomains.isUnlocked(SERVER, attuner.m_20148_(), BIG));
        assertTrue(useInAir(attuner, TINY_DOMAIN_CORE.get()).m_41619_());
        assertTrue(PocketDomains.isUnlocked(SERVER, attuner.m_20148_(), TINY));
        // A second TINY core is refused as already unlocked.
        assertEquals(1, useInAir(attuner, TINY_DOMAIN_CORE.get()).m_41613_());
        assertEquals("You have already unlocked the Tiny Domain.", last(attuner));
        assertTrue(useInAir(attuner, BIG_DOMAIN_CORE.get()).m_41619_());
        assertTrue(PocketDomains.isUnlocked(SERVER, attuner.m_20148_(), BIG));
    }

    private static ItemStack useInAir(ServerPlayer player, Item item) {
        hold(player, item, 1);
        player.useItem(HAND);
        return player.m_21120_(HAND);
    }

    @Test
    void creativeTabAndTooltips() {
        var tab = new StringBuilder();
        for (ItemStack stack : ModCreativeTabs.MAIN.get().getDisplayItems()) {
            // Tooltip lines rendered with a null level and the normal flag.
            var lines = stack.getTooltipLines(null, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
            // No line may show a raw key containing the mod id or an unfilled % placeholder.
            assertTrue(lines.stream().noneMatch(l -> l.contains("fok_pocket_domain") || l.contains("%")), lines.toString());
            var end = lines.get(lines.size() - 1);
            // Each entry becomes its registry path and line count; when the last line starts with
            // "Takes ", a slash and the character right after that prefix (index 6) follow, e.g.
            // iron_secure_door 3/2.
            tab.append(ForgeRegistries.ITEMS.getKey(stack.getItem()).m_135815_()).append(' ').append(lines.size())
                    .append(end.startsWith("Takes ") ? "/" + end.charAt(6) : "").append(' ');
        }
        // Pins the tab's order and each item's tooltip line count; the door figures 2, 4 and 6
        // rise from iron to netherite.
        assertEquals("pocket_domain 1 domain_anchor 1 tiny_domain_core 3 big_domain_core 4 domain_expansion_core 4"
                + " pocket_portal 4 iron_secure_door 3/2 diamond_secure_door 3/4 netherite_secure_door 3/6 vault 3"
                + " motion_sensor 3 breach_charge 3 domain_glass 2 domain_gate 2 domain_podium 2 ", tab.toString());
    }
}
