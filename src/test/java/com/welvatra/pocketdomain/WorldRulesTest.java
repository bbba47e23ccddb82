/*
 * End-to-end tests of the pocket-domain mod, run on the one server TestHost boots per JVM. Each
 * test logs players in, runs "pocket" commands or uses items on blocks, advances ticks, then
 * checks positions, block states, saved data and the text each player was told. The helpers chain
 * into fixtures: outfit places a pad and vault, unlocks the tiny tier, links the pad from the
 * client side and enters; hacker and crack start and solve a hack. Since the world is shared, each
 * test keeps its own player names and pad coordinates and logs its players out.
 */
package com.welvatra.pocketdomain;

import static org.junit.jupiter.api.Assertions.*;

import com.welvatra.pocketdomain.block.*;
import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.domain.*;
import com.welvatra.pocketdomain.network.*;
import com.welvatra.pocketdomain.registry.*;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WorldRulesTest {
    private static final MinecraftServer SERVER = TestHost.SERVER;
    /**
     * The common config file inside the run directory; configure rewrites single lines of it and
     * reloads the spec, and the config test puts the original text back when it ends.
     */
    private static final Path CONFIG = TestHost.RUN_DIR.resolve("config/fok_pocket_domain-common.toml");

    @Test
    void transitMovesAfterItsTicksUnlessHurtKilledOrLoggedOut() {
        ServerPlayer p = TestHost.online("wrTraveler");
        int ticks = PocketDomainConfig.transitTicks();
        TestHost.run(p, "pocket enter personal");
        // One tick short of the configured transit count leaves the player outside; the next tick
        // lands them exactly on the domain's arrival point.
        TestHost.tick(ticks - 1);
        assertFalse(inRealm(p));
        TestHost.tick(1);
        assertEquals(PocketDomains.domainAround(p).orElseThrow().arrival(), p.m_20182_());

        TestHost.run(p, "pocket leave");
        // Zero damage leaves the transit running, while one point cancels it, so the player is
        // still in the realm after a full transit's worth of ticks.
        p.hurt(0.0F);
        assertTrue(TransitChannel.isActive(p));
        p.hurt(1.0F);
        TestHost.tick(ticks);
        assertTrue(inRealm(p));

        TestHost.run(p, "pocket leave");
        // Dying ends the transit at once rather than at its last tick.
        p.die();
        assertFalse(TransitChannel.isActive(p));
        SERVER.logout(p);

        // A fresh login under the same name starts a transit and logs out before it completes, so
        // the move never happens.
        ServerPlayer gone = TestHost.online("wrTraveler");
        TestHost.run(gone, "pocket enter personal");
        SERVER.logout(gone);
        TestHost.tick(ticks);
        assertFalse(inRealm(gone));
    }

    @Test
    void realmKeepsShellFixturesAndOutsideSealedAndOnlyTrustedPlayersBuild() {
        ServerPlayer owner = TestHost.online("wrHost");
        ServerPlayer guest = TestHost.online("wrGuest");
        ServerPlayer stranger = TestHost.online("wrStranger");
        unlock("wrHost");
        PocketDomainData.Domain d = enterOwn(owner, "tiny");
        TestHost.run(owner, "pocket grant wrGuest");
        TestHost.run(guest, "pocket visit wrHost tiny");
        TestHost.tick(PocketDomainConfig.transitTicks());
        ServerLevel realm = owner.m_284548_();
        assertSame(realm, guest.m_9236_());
        Vec3 arrival = d.arrival();
        stranger.m_8999_(realm, arrival.f_82479_, arrival.f_82480_, arrival.f_82481_, 0, 0);
        BlockPos o = d.origin();

        // Even in creative mode each break fails on two origin-relative shell positions, the gate
        // and the position derived from it; assertSame demands the very same state object back,
        // not merely an equal one.
        owner.setCreative(true);
        for (BlockPos fixed : List.of(o.m_7918_(5, 0, 5), o.m_7918_(0, 6, 6), d.gatePos(), d.gatePos().m_7495_())) {
            BlockState before = realm.m_8055_(fixed);
            assertFalse(owner.breakBlock(fixed));
            assertSame(before, realm.m_8055_(fixed));
        }
        owner.setCreative(false);
        assertTrue(told(owner).contains("walls and fixtures cannot be changed"));
        BlockPos outside = o.m_7918_(-2, 6, 5);
        // Using the portal item at the spot named outside leaves it empty and tells the owner why.
        use(owner, ModItems.POCKET_PORTAL.get(), outside);
        assertTrue(realm.m_8055_(outside).m_60795_());
        assertTrue(told(owner).contains("cannot build outside a domain"));

        BlockPos spot = o.m_7918_(3, 8, 3);
        // At the same spot the ungranted stranger is refused, the granted guest succeeds, and only
        // the guest may break what the guest placed.
        use(stranger, ModItems.POCKET_PORTAL.get(), spot);
        assertTrue(realm.m_8055_(spot).m_60795_());
        assertTrue(told(stranger).contains("cannot build in wrHost's domain"));
        use(guest, ModItems.POCKET_PORTAL.get(), spot);
        assertTrue(realm.m_8055_(spot).m_60713_(ModBlocks.POCKET_PORTAL.get()));
        assertFalse(stranger.breakBlock(spot));
        assertTrue(guest.breakBlock(spot));
        BlockPos door = o.m_7918_(6, 8, 3);
        use(stranger, ModItems.IRON_SECURE_DOOR.get(), door);
        // Both door positions must stay empty, so a refused door places neither of its blocks.
        assertTrue(realm.m_8055_(door).m_60795_() && realm.m_8055_(door.m_7494_()).m_60795_());
        use(guest, ModItems.IRON_SECURE_DOOR.get(), door);
        assertTrue(realm.m_8055_(door.m_7494_()).m_60713_(ModBlocks.IRON_SECURE_DOOR.get()));

        BlockPos blast = new BlockPos(o.m_123341_() + d.size() / 2, d.standY(), o.m_123343_() + 1);
        BlockPos beyond = blast.m_7918_(0, 0, -2);
        // This extra block at beyond gives the explosion a block outside the interior to spare.
        realm.m_7731_(beyond, Blocks.f_50058_.m_49966_(), 3);
        List<BlockPos> hit = List.of(beyond, blast.m_7918_(0, 0, -1), blast.m_7918_(0, -2, 0),
                blast.m_7918_(0, 0, 1), blast.m_7918_(1, 1, 2), blast.m_7495_());
        List<BlockState> before = hit.stream().map(realm::m_8055_).toList();
        realm.m_254849_(null, blast.m_123341_() + 0.5, blast.m_123342_() + 0.5, blast.m_123343_() + 0.5, 2.5F,
                Level.ExplosionInteraction.BLOCK);
        for (int i = 0; i < hit.size(); i++) {
            BlockState after = realm.m_8055_(hit.get(i));
            boolean spared = !d.isInterior(hit.get(i)) || d.isFixture(hit.get(i));
            // Each sampled position must keep its exact prior state when it is outside the
            // interior or a fixture, and must be air otherwise; the failure text names the
            // position and what it held.
            assertTrue(spared ? after == before.get(i) : after.m_60795_(), hit.get(i) + " held " + before.get(i));
        }
        realm.m_46961_(beyond, false);

        BlockPos ground = BlockPos.m_274446_(arrival).m_7918_(3, 0, 3);
        // Zombies are refused both by natural spawning and by direct adding, while f_20557_ does
        // spawn at the same spot, since the chained call on the next line needs a non-null result.
        assertNull(EntityType.ZOMBIE.m_262496_(realm, ground, MobSpawnType.NATURAL));
        assertFalse(realm.m_7967_(new Zombie(realm)));
        EntityType.f_20557_.m_262496_(realm, ground, MobSpawnType.NATURAL).m_146870_();

        owner.m_6034_(o.m_123341_() + 3.5, o.m_123342_() - 8, o.m_123343_() + 15.5);
        TestHost.tick(20);
        // Exactly 8 blocks below the origin the player is left alone for 20 ticks; half a block
        // lower sends them back to the arrival point, so the cut-off lies between these heights.
        assertEquals(o.m_123342_() - 8, owner.m_20186_());
        owner.m_6034_(o.m_123341_() + 3.5, o.m_123342_() - 8.5, o.m_123343_() + 15.5);
        TestHost.tick(20);
        assertEquals(arrival, owner.m_20182_());
        logout(owner, guest, stranger);
    }

    @Test
    void hackAttemptsFailOnLeavingDyingQuittingOrTimeAndLockOut() {
        BlockPos pad = new BlockPos(7000, 64, 0);
        outfit("wrMark", pad);
        int range = PocketDomainConfig.hackRange();

        ServerPlayer walker = hacker("wrWalker", pad);
        assertTrue(told(walker).contains("Hacking wrMark's Tiny Domain portal"));
        // With the pad's block centre at x 7000.5 and y 64.5, this stand is exactly range blocks
        // away and keeps the attempt; one block further ends it.
        stand(walker, pad, 0.5 + range, -0.5, 0.5);
        TestHost.tick(1);
        assertTrue(PortalHacks.attempt(walker).isPresent());
        stand(walker, pad, 1.5 + range, -0.5, 0.5);
        TestHost.tick(1);
        assertTrue(PortalHacks.attempt(walker).isEmpty());
        assertTrue(told(walker).contains("You left the hack"));
        assertTrue(told(TestHost.online("wrMark")).contains("wrWalker failed to hack your Tiny Domain portal at 7000, 64, 0."));
        // Starting again with the same name shows the lockout that follows the failure.
        assertTrue(told(hacker("wrWalker", pad)).contains("You are locked out for"));

        ServerPlayer goner = hacker("wrGoner", pad);
        goner.die();
        assertTrue(PortalHacks.attempt(goner).isEmpty());
        assertTrue(told(goner).contains("You died. Hack failed."));
        SERVER.logout(goner);

        SERVER.logout(TestHost.online("wrMark"));
        SERVER.logout(hacker("wrQuitter", pad));
        ServerPlayer owner = TestHost.online("wrMark");
        // Alerts raised while the owner was offline are queued and replayed at login, counted
        // first: the start of the hack and its failure once the hacker quit.
        assertTrue(told(owner).startsWith("2 alerts while you were away:\nwrQuitter is hacking your Tiny"));
        assertTrue(told(owner).contains("wrQuitter failed to hack"));
        assertTrue(told(hacker("wrQuitter", pad)).contains("You are locked out for"));

        ServerPlayer slow = hacker("wrSlowpoke", pad);
        // The attempt lasts hackTicks ticks and fails on the following one.
        TestHost.tick(PocketDomainConfig.hackTicks());
        assertTrue(PortalHacks.attempt(slow).isPresent());
        TestHost.tick(1);
        assertTrue(told(slow).contains("Time ran out. Hack failed."));
        logout(owner, walker, TestHost.online("wrQuitter"), slow);
    }

    @Test
    void breachAndVaultAccessRunOutAndTheRaiderIsSentHome() {
        BlockPos pad = new BlockPos(7020, 64, 0);
        BlockPos vault = pad.m_7918_(4, 0, 0);
        outfit("wrBanker", pad);
        ServerPlayer raider = TestHost.online("wrRaider");
        stand(raider, pad, 0.5, 0, 1.5);
        crack(raider, pad);
        assertTrue(told(raider).contains("Breached wrBanker's Tiny Domain!"));
        TestHost.tick(PocketDomainConfig.transitTicks());
        assertEquals("wrBanker", PocketDomains.domainAround(raider).orElseThrow().ownerName());
        PortalHacks.Breach breach = PortalHacks.breachesOf(raider.m_20148_()).get(0);
        // Ticking up to expiresAt leaves the breach live; the expiry message comes one tick later,
        // and after one more transit the raider is out of the realm.
        TestHost.tick((int) (breach.expiresAt() - raider.m_9236_().m_46467_()));
        assertFalse(told(raider).contains("expired"));
        TestHost.tick(1);
        assertTrue(told(raider).contains("Your breach has expired."));
        TestHost.tick(PocketDomainConfig.transitTicks());
        assertFalse(inRealm(raider));

        stand(raider, pad, 2.5, 0, 1.5);
        PortalHacks.Attempt attempt = crack(raider, vault);
        // Open time doubles with the DATAMINE daemon, and the message rounds down to whole
        // seconds: a 200-tick window reads as 10 seconds.
        int open = PocketDomainConfig.vaultOpenTicks() * (attempt.installed(BreachProtocol.Daemon.DATAMINE) ? 2 : 1);
        assertTrue(told(raider).contains("Cracked wrBanker's vault! It opens for you for " + open / 20 + " seconds."));
        TestHost.tick(open - 1);
        // One tick before the window closes an empty-hand use still sets f_36096_; it is cleared
        // so the check after the last tick starts from null.
        use(raider, null, vault);
        assertNotNull(raider.f_36096_);
        raider.f_36096_ = null;
        TestHost.tick(1);
        // After the window the same use opens nothing and begins a new crack instead.
        use(raider, null, vault);
        assertNull(raider.f_36096_);
        assertTrue(told(raider).contains("Cracking wrBanker's vault..."));
        logout(raider, TestHost.online("wrBanker"));
    }

    @Test
    void domainsGuestsUnlocksReturnsLegacyEntriesAndBlockEntitiesSurviveARestart() throws Exception {
        BlockPos pad = new BlockPos(7040, 64, 0);
        ServerPlayer keeper = outfit("wrKeeper", pad);
        TestHost.online("wrKeptGuest");
        TestHost.run(keeper, "pocket grant wrKeptGuest");
        ((VaultBlockEntity) SERVER.m_129783_().m_7702_(pad.m_7918_(4, 0, 0))).m_6836_(3, new ItemStack(Items.f_42406_, 5));
        PocketDomainData live = PocketDomains.data(SERVER);
        UUID id = keeper.m_20148_();
        UUID legacyOwner = UUID.randomUUID();
        SERVER.saveAll();

        File file = TestHost.RUN_DIR.resolve("world/data/fok_pocket_domains.dat").toFile();
        byte[] saved = Files.readAllBytes(file.toPath());
        CompoundTag root = NbtIo.m_128937_(file);
        // The appended legacy entry has only Owner, Index and a Guests list holding the keeper's
        // id, with no tier or size fields.
        CompoundTag legacy = new CompoundTag();
        legacy.m_128362_("Owner", legacyOwner);
        legacy.m_128405_("Index", 9000);
        CompoundTag guest = new CompoundTag();
        guest.m_128362_("Id", id);
        legacy.m_128365_("Guests", new ListTag());
        legacy.m_128437_("Guests", 10).add(guest);
        root.m_128469_("data").m_128437_("Domains", 10).add(legacy);
        NbtIo.m_128944_(root, file);
        MinecraftServer next;
        PocketDomainData read;
        // The second server reads the altered file; the saved bytes go back even when the load
        // throws, so the extra entry exists only for this read.
        try {
            next = new MinecraftServer(TestHost.RUN_DIR.resolve("world"));
            read = PocketDomains.data(next);
        } finally {
            Files.write(file.toPath(), saved);
        }

        PocketDomainData.Domain d = live.domain(id, DomainTier.TINY).orElseThrow();
        PocketDomainData.Domain back = read.domain(id, DomainTier.TINY).orElseThrow();
        assertEquals(List.of(d.index(), d.origin(), d.size(), d.height()),
                List.of(back.index(), back.origin(), back.size(), back.height()));
        assertEquals(live.guests(id), read.guests(id));
        assertEquals(List.of(DomainTier.TINY), read.unlocked(id));
        assertEquals(live.returnPoint(id).orElseThrow(), read.returnPoint(id).orElseThrow());
        PocketDomainData.Domain old = read.domain(legacyOwner, DomainTier.BIG).orElseThrow();
        // A legacy entry with no tier fields loads as a BIG domain sized 32 by 32 with its guest
        // kept, and its owner gains both TINY and BIG unlocks.
        assertEquals(List.of(9000, 32, 32, true), List.of(old.index(), old.size(), old.height(), old.isGuest(id)));
        assertEquals(List.of(DomainTier.TINY, DomainTier.BIG), read.unlocked(legacyOwner));
        // The realm blocks persist as well as the records: domain glass is still at the origin in
        // the reloaded level.
        assertTrue(PocketDomains.level(next).orElseThrow().m_8055_(d.origin()).m_60713_(ModBlocks.DOMAIN_GLASS.get()));

        PocketPortalBlockEntity portal = (PocketPortalBlockEntity) next.m_129783_().m_7702_(pad);
        assertEquals(List.of(id, "wrKeeper", DomainTier.TINY),
                List.of(portal.owner().orElseThrow(), portal.ownerName(), portal.linkedTier().orElseThrow()));
        VaultBlockEntity vault = (VaultBlockEntity) next.m_129783_().m_7702_(pad.m_7918_(4, 0, 0));
        assertEquals(id, vault.owner().orElseThrow());
        assertTrue(vault.m_8020_(3).m_150930_(Items.f_42406_) && vault.m_8020_(3).m_41613_() == 5);
        logout(keeper, TestHost.online("wrKeptGuest"));
    }

    @Test
    void configFileIsWrittenWithDefaultsAndChangedValuesTakeEffect() throws Exception {
        assertTrue(PocketDomainConfig.SPEC.isLoaded());
        String original = Files.readString(CONFIG);
        // The file must carry each option's comment and its range line ahead of the default, as in
        // transitTicks' range 1 ~ 200 with default 40.
        assertTrue(original.contains("Taking damage cancels it.\n# Range: 1 ~ 200\ntransitTicks = 40\n"), original);
        assertTrue(original.contains("\n# [pocketdomain] On: players the owner granted access may place and break")
                && original.contains("\nguestsMayBuild = true\n") && original.contains("\nhackEnabled = true\n"));
        BlockPos pad = new BlockPos(7060, 64, 0);
        try {
            configure("transitTicks", "999");
            // 999 lies outside the stated range 1 ~ 200, so the getter still reports 40.
            assertEquals(40, PocketDomainConfig.transitTicks());
            ServerPlayer owner = TestHost.online("wrTuner");
            stand(owner, pad, 0.5, 0, 2.5);
            use(owner, ModItems.POCKET_PORTAL.get(), pad);
            unlock("wrTuner");
            link(owner, pad);

            configure("transitTicks", "5");
            configure("gridSpacing", "4096");
            TestHost.run(owner, "pocket enter tiny");
            // The new count of 5 takes effect on the next entry: four ticks leave the owner
            // outside, the fifth brings them in.
            TestHost.tick(4);
            assertFalse(inRealm(owner));
            TestHost.tick(1);
            PocketDomainData.Domain d = PocketDomains.domainAround(owner).orElseThrow();
            int[] cell = DomainLayout.spiralCell(d.index());
            // With spacing 4096 the origin's x and z are the spiral cell times 4096; cell (1, -1)
            // would give x 4096 and z -4096, with y kept from the domain.
            assertEquals(new BlockPos(cell[0] * 4096, d.origin().m_123342_(), cell[1] * 4096), d.origin());

            configure("guestsMayBuild", "false");
            ServerPlayer guest = TestHost.online("wrTunedGuest");
            TestHost.run(owner, "pocket grant wrTunedGuest");
            TestHost.run(guest, "pocket visit wrTuner tiny");
            TestHost.tick(5);
            BlockPos spot = d.origin().m_7918_(3, 8, 3);
            use(guest, ModItems.POCKET_PORTAL.get(), spot);
            // With guestsMayBuild off, a granted guest's placement is refused like a stranger's.
            assertTrue(guest.m_284548_().m_8055_(spot).m_60795_());

            configure("hackEnabled", "false");
            ServerPlayer stranger = hacker("wrTunedOut", pad);
            // With hacking disabled, using another owner's pad starts no attempt and gives the
            // plain no-access message.
            assertTrue(PortalHacks.attempt(stranger).isEmpty());
            assertTrue(told(stranger).contains("You don't have access to wrTuner's pocket domain."));
            logout(owner, guest, stranger);
        } finally {
            // The original text is written back and reloaded even when an assertion fails, so
            // later tests see default values again.
            Files.writeString(CONFIG, original);
            PocketDomainConfig.SPEC.load(CONFIG);
        }
    }

    private static void configure(String key, String value) throws Exception {
        String text = Files.readString(CONFIG);
        // The multiline pattern swaps the whole line that begins with the key; a key missing from
        // the file changes nothing and gives no error, and the key is used as a regular
        // expression.
        Files.writeString(CONFIG, text.replaceAll("(?m)^" + key + " = .*$", key + " = " + value));
        PocketDomainConfig.SPEC.load(CONFIG);
    }

    /** The owner places a pad (and a vault beside it), links it to a new Tiny Domain and goes in. */
    private static ServerPlayer outfit(String name, BlockPos pad) {
        ServerPlayer owner = TestHost.online(name);
        stand(owner, pad, 0.5, 0, 2.5);
        use(owner, ModItems.POCKET_PORTAL.get(), pad);
        // The vault goes four blocks along x from the pad; tests that touch the vault reach it at
        // the same offset.
        use(owner, ModItems.VAULT.get(), pad.m_7918_(4, 0, 0));
        unlock(name);
        link(owner, pad);
        enterOwn(owner, "tiny");
        return owner;
    }

    private static void link(ServerPlayer owner, BlockPos pad) {
        // The packet is sent from the client side with the owner as local player, so the link is
        // made in the owner's name.
        asLocal(owner, () -> ModNetworking.CHANNEL.sendToServer(new LinkPortalPacket(pad, "tiny")));
    }

    private static PocketDomainData.Domain enterOwn(ServerPlayer player, String tier) {
        TestHost.run(player, "pocket enter " + tier);
        // Waiting exactly transitTicks completes the transit, so orElseThrow fails if the player
        // did not end up inside a domain.
        TestHost.tick(PocketDomainConfig.transitTicks());
        return PocketDomains.domainAround(player).orElseThrow();
    }

    /** A player next to the pad who starts hacking it. */
    private static ServerPlayer hacker(String name, BlockPos pad) {
        ServerPlayer hacker = TestHost.online(name);
        stand(hacker, pad, 0.5, 0, 1.5);
        // Clearing the told list first makes told(hacker) show only this attempt's messages.
        hacker.told.clear();
        use(hacker, null, pad);
        return hacker;
    }

    /** The raider opens the lock and sends the solution from the client. */
    private static PortalHacks.Attempt crack(ServerPlayer raider, BlockPos target) {
        use(raider, null, target);
        // The solution is read from the server's attempt, which must exist or orElseThrow fails,
        // and each cell is sent in order as its own pick packet.
        PortalHacks.Attempt attempt = PortalHacks.attempt(raider).orElseThrow();
        asLocal(raider, () -> {
            for (int cell : attempt.solution()) {
                ModNetworking.CHANNEL.sendToServer(new HackPickPacket(cell));
            }
        });
        return attempt;
    }

    /** Runs the action with the player as the client's local player, then closes the screen and restores. */
    private static void asLocal(ServerPlayer player, Runnable action) {
        Minecraft client = Minecraft.m_91087_();
        Player was = client.f_91074_;
        client.f_91074_ = player;
        action.run();
        // Any screen the action opened is closed before the previous local player is put back.
        client.m_91152_(null);
        client.f_91074_ = was;
    }

    private static void use(ServerPlayer player, Item item, BlockPos pos) {
        // A null item means an empty hand, which is how locks are opened and vaults used.
        player.setItemInHand(InteractionHand.MAIN_HAND, item == null ? ItemStack.f_41583_ : new ItemStack(item));
        // The hit aims at the centre of pos with face UP.
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false));
    }

    private static void stand(ServerPlayer player, BlockPos pad, double dx, double dy, double dz) {
        // dy counts from one block above the pad: a pad at y 64 with dy 0 gives y 65.
        player.m_6034_(pad.m_123341_() + dx, pad.m_123342_() + 1 + dy, pad.m_123343_() + dz);
    }

    private static void unlock(String name) {
        // The tier is always tiny and the command runs with SERVER.m_129893_() as source, not as a
        // player.
        SERVER.runCommand(SERVER.m_129893_(), "pocket unlock " + name + " tiny");
    }

    private static boolean inRealm(ServerPlayer player) {
        // True when the player's current level is one PocketDomains.isPocket accepts.
        return PocketDomains.isPocket(player.m_9236_());
    }

    private static String told(ServerPlayer player) {
        // All messages the player ever got, joined by newlines, so contains also matches older
        // text unless the list was cleared.
        return player.told.stream().map(t -> t.message().getString()).collect(Collectors.joining("\n"));
    }

    private static void logout(ServerPlayer... players) {
        for (ServerPlayer player : players) {
            SERVER.logout(player);
        }
    }
}
