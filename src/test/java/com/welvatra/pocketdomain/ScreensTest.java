/*
 * Drives the mod's client screens against TestHost by pointing MC.f_91074_ at a test ServerPlayer,
 * sending real packets through ModNetworking, and pressing or clicking what MC renders. Each test
 * uses its own area index for its players and portal pad. join and placePortal record what they
 * create, so restore can take players out of pockets, clear blocks and log everyone out. The hack
 * tests search the live BreachProtocol puzzle for pick runs instead of fixing cells, so they hold
 * for whatever grid the attempt holds. The fade test reads the wash's alpha straight from the
 * drawn frame.
 */
package com.welvatra.pocketdomain;

import static org.junit.jupiter.api.Assertions.*;

import com.welvatra.pocketdomain.block.PocketPortalBlockEntity;
import com.welvatra.pocketdomain.client.*;
import com.welvatra.pocketdomain.domain.*;
import com.welvatra.pocketdomain.network.*;
import com.welvatra.pocketdomain.registry.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The chooser, access and hack screens and the fade, driven through the real packets. */
class ScreensTest {

    private static final Minecraft MC = Minecraft.m_91087_();
    private static final ServerLevel OVERWORLD = TestHost.SERVER.m_129783_();
    /**
     * Base x of the test areas: area n starts at AREA_X + n * 32, so area 2 sits at x -22936.
     */
    private static final int AREA_X = -23_000;

    /**
     * Captured per test instance, so restore can put MC.f_91074_ back after the helpers have
     * overwritten it.
     */
    private final Player localBefore = MC.f_91074_;
    /**
     * Every player this test joined, in join order; restore brings each one home and then logs it
     * out.
     */
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Positions that restore resets; placePortal records both the pad and the ground under it.
     */
    private final List<BlockPos> placed = new ArrayList<>();

    @AfterEach
    void restore() {
        // Clears the screen and f_91074_ first, then waits out each player's transit and leaves
        // any pocket, then resets the placed blocks, and logs players out only after that.
        MC.m_91152_(null);
        MC.f_91074_ = localBefore;
        players.forEach(ScreensTest::home);
        for (BlockPos pos : placed) {
            OVERWORLD.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        players.forEach(TestHost.SERVER::logout);
        MC.f_91074_ = localBefore;
    }

    @Test
    void chooserListsEveryTierAndItsPressedRowStartsTheTransit() {
        // "/pocket enter" with no tier opens the chooser on the client instead of starting a
        // transit.
        ServerPlayer me = local("ScrChooser", 0);
        TestHost.run(me, "/pocket enter");

        DomainChooserScreen screen = assertInstanceOf(DomainChooserScreen.class, MC.f_91080_);
        // Every tier is listed in order, with "(locked)" on tiers not yet unlocked, then Cancel;
        // only the locked rows are inactive.
        assertEquals(List.of("Personal Domain", "Tiny Domain (locked)", "Big Domain (locked)",
                "Domain Expansion (locked)", "Cancel"), labels());
        assertEquals(List.of(true, false, false, false, true), actives());
        String all = String.join(" ", drawn());
        assertTrue(all.contains("20x20 private room, only for you"), all);
        assertTrue(all.contains("Locked. Use a Big Domain Core to unlock it."), all);

        // Pressing an inactive row returns false and leaves the same screen open.
        assertFalse(MC.pressButton("Tiny Domain (locked)"));
        assertSame(screen, MC.f_91080_);
        // An unlocked row closes the chooser and starts the transit at once; the wait then checks
        // that the player lands in a Personal pocket.
        assertTrue(MC.pressButton("Personal Domain"));
        assertNull(MC.f_91080_);
        assertTrue(TransitChannel.isActive(me));
        ticksUntil(() -> !TransitChannel.isActive(me));
        assertTrue(PocketDomains.isPocket(me.m_9236_()));
        assertEquals(Optional.of(DomainTier.PERSONAL),
                PocketDomains.domainAround(me).map(domain -> domain.tier()));
    }

    @Test
    void chooserAnswersCountOnlyForWhatWasOfferedOnce() {
        ServerPlayer me = local("ScrForger", 1);
        // An answer sent before any chooser was offered is ignored.
        send(new SelectDomainPacket(me.m_20148_(), DomainTier.PERSONAL));
        assertFalse(TransitChannel.isActive(me), "an answer with no offer");

        TestHost.run(me, "/pocket enter");
        // After an offer, a locked tier is refused with a message, and the refusal uses up the
        // offer, so the valid answer that follows is ignored too.
        send(new SelectDomainPacket(me.m_20148_(), DomainTier.TINY));
        assertFalse(TransitChannel.isActive(me), "a locked row");
        assertEquals("You haven't unlocked the Tiny Domain yet.", lastTold(me));
        send(new SelectDomainPacket(me.m_20148_(), DomainTier.PERSONAL));
        assertFalse(TransitChannel.isActive(me), "the offer was used up by the refused answer");
    }

    @Test
    void accessScreenGrantsLinksAndRevokesInPlace() {
        ServerPlayer guest = join("ScrGuest", 2);
        // The guest joins first, so the owner, made local last, is the player MC acts as; both
        // stand in area 2.
        ServerPlayer owner = local("ScrOwner", 2);
        // Unlocks tiny for the owner, which makes the access screen offer a Tiny Domain link.
        console("pocket unlock ScrOwner tiny");
        BlockPos pad = placePortal(owner, 2);
        PocketPortalBlockEntity portal = (PocketPortalBlockEntity) OVERWORLD.m_7702_(pad);

        // Using the pad while sneaking opens its access screen.
        shiftUse(owner, pad);
        DomainAccessScreen screen = assertInstanceOf(DomainAccessScreen.class, MC.f_91080_);
        assertTrue(drawn().containsAll(List.of("ScrOwner's portal", "No guests yet", "ScrGuest")));
        // With nothing linked, None is already the choice and is inactive.
        assertEquals(List.of(false, true), List.of(active("None"), active("Tiny Domain")));

        // Grant and Revoke are pressed on the ScrGuest row and keep the same screen open, redrawn
        // in place.
        press(rowButton("ScrGuest", "Grant"));
        assertSame(screen, MC.f_91080_);
        assertTrue(isGuest(owner, guest));
        assertEquals("ScrGuest can now enter your pocket domains.", lastTold(owner));
        assertEquals("ScrOwner granted you access to their pocket domain.", lastTold(guest));
        assertFalse(drawn().contains("No guests yet"));

        // Linking flips which of the two link buttons is active, and None clears the link again.
        assertTrue(MC.pressButton("Tiny Domain"));
        assertSame(screen, MC.f_91080_);
        assertEquals(Optional.of(DomainTier.TINY), portal.linkedTier());
        assertEquals(List.of(true, false), List.of(active("None"), active("Tiny Domain")));
        assertTrue(MC.pressButton("None"));
        assertEquals(Optional.empty(), portal.linkedTier());

        press(rowButton("ScrGuest", "Revoke"));
        assertSame(screen, MC.f_91080_);
        assertFalse(isGuest(owner, guest));
        assertTrue(drawn().contains("No guests yet"));
        assertTrue(MC.pressButton("Done"));
        assertNull(MC.f_91080_);
    }

    @Test
    void accessPacketsNeedTheOwnerInReachAndAnUnlockedTier() {
        ServerPlayer stranger = join("ScrIntruder", 3);
        ServerPlayer owner = local("ScrOwner2", 3);
        BlockPos pad = placePortal(owner, 3);
        PocketPortalBlockEntity portal = (PocketPortalBlockEntity) OVERWORLD.m_7702_(pad);

        // Acting as the stranger, an access grant for the owner's pad changes nothing and opens no
        // screen.
        MC.f_91074_ = stranger;
        send(new AccessUpdatePacket(pad, stranger.m_20148_(), "ScrIntruder", true));
        assertFalse(isGuest(owner, stranger));
        assertNull(MC.f_91080_, "a stranger gets no panel");

        MC.f_91074_ = owner;
        // A link to tiny, which this owner has not unlocked, and a link to personal both leave the
        // pad unlinked.
        send(new LinkPortalPacket(pad, "tiny"));
        send(new LinkPortalPacket(pad, "personal"));
        assertEquals(Optional.empty(), portal.linkedTier());
        assertNull(MC.f_91080_);

        // Moves the owner 9 blocks east of the pad centre, so even the owner's grant is dropped as
        // out of reach.
        owner.m_6034_(pad.m_123341_() + 9.5, pad.m_123342_(), pad.m_123343_() + 0.5);
        send(new AccessUpdatePacket(pad, stranger.m_20148_(), "ScrIntruder", true));
        assertFalse(isGuest(owner, stranger));
        assertNull(MC.f_91080_, "out of reach");
    }

    @Test
    void hackScreenTakesPicksFlushesAndJacksOut() {
        ServerPlayer owner = join("ScrPadOwner", 4);
        // linkedPad builds and links the owner's pad before the hacker becomes local in the same
        // area.
        BlockPos pad = linkedPad(owner, 4);
        ServerPlayer hacker = local("ScrHacker", 4);

        // A plain use by someone other than the owner on a linked pad opens the hack screen and
        // starts an attempt that PortalHacks keeps.
        use(hacker, pad);
        PortalHackScreen screen = assertInstanceOf(PortalHackScreen.class, MC.f_91080_);
        PortalHacks.Attempt attempt = PortalHacks.attempt(hacker).orElseThrow();
        BreachProtocol.Puzzle puzzle = attempt.puzzle();
        assertTrue(drawn().containsAll(List.of("Target: ScrPadOwner's Tiny Domain", "Time: 90s   Retries: 1")));
        // Only the middle one of the three buttons starts inactive.
        assertEquals(List.of(true, false, true), actives());

        // jackOut installs ICEPICK while the attempt can still go on; the fallback run installs it
        // only with its last, attempt-ending pick.
        List<Integer> jackOut = search(puzzle, new ArrayList<>(), picks -> icepick(puzzle, picks) && goesOn(puzzle, picks));
        // A grid whose ICEPICK only fits a full buffer (about 1 in 90) leaves nothing to jack out of early.
        List<Integer> path = jackOut != null ? jackOut : search(puzzle, new ArrayList<>(), picks -> icepick(puzzle, picks));
        // One pick followed by Flush clears the buffer, spends the only retry and disables Flush.
        assertTrue(clickCell(path.get(0)));
        assertEquals(path.subList(0, 1), attempt.picks());
        assertTrue(MC.pressButton("Flush"));
        assertEquals(List.of(), attempt.picks());
        assertEquals(0, attempt.retriesLeft());
        assertTrue(drawn().contains("Buffer flushed."));
        assertFalse(active("Flush"));

        // Replays the whole run from an empty buffer.
        for (int cell : path) {
            assertTrue(clickCell(cell));
        }
        // A run that can still go on needs Jack Out to finish, while the fallback run ends the
        // attempt with its own last pick.
        if (jackOut != null) {
            assertEquals(path, attempt.picks());
            assertTrue(MC.pressButton("Jack Out"));
        }
        assertTrue(PortalHacks.hasBreach(hacker.m_20148_(), owner.m_20148_(), DomainTier.TINY));
        assertTrue(drawn().contains("ACCESS GRANTED"));
        assertEquals(List.of(false, false, true), actives());

        // The verdict screen stays for 69 ticks and closes on the 70th.
        TestHost.tick(69);
        assertSame(screen, MC.f_91080_);
        TestHost.tick(1);
        assertNull(MC.f_91080_);
    }

    @Test
    void hackScreenResumesRefusesIllegalCellsAndLocksOutOnOverflow() {
        ServerPlayer owner = join("ScrPadOwner", 5);
        BlockPos pad = linkedPad(owner, 5);
        ServerPlayer hacker = local("ScrOverflow", 5);

        use(hacker, pad);
        PortalHacks.Attempt attempt = PortalHacks.attempt(hacker).orElseThrow();
        BreachProtocol.Puzzle puzzle = attempt.puzzle();
        // A row 1 cell is refused as the first pick and adds nothing to the buffer.
        assertFalse(clickCell(puzzle.cell(1, 0)), "row 1 is not open for the first pick");
        assertEquals(List.of(), attempt.picks());

        // fill is a run whose last pick ends the attempt without installing ICEPICK.
        List<Integer> fill = search(puzzle, new ArrayList<>(), picks -> !icepick(puzzle, picks) && !goesOn(puzzle, picks));
        assertTrue(clickCell(fill.get(0)));
        // Closing mid-attempt keeps the attempt, so reopening the pad gives back the same object
        // with the earlier pick still shown.
        assertTrue(MC.pressButton("Close"));
        assertNull(MC.f_91080_);
        use(hacker, pad);
        PortalHackScreen screen = assertInstanceOf(PortalHackScreen.class, MC.f_91080_);
        assertSame(attempt, PortalHacks.attempt(hacker).orElseThrow());
        assertTrue(drawn().contains("[ ]"), "the reopened grid shows the pick");

        // Finishing the run spends the retry and flushes; replaying it with no retry left ends in
        // a lockout and removes the attempt.
        for (int cell : fill.subList(1, fill.size())) {
            assertTrue(clickCell(cell));
        }
        assertEquals(List.of(), attempt.picks(), "an overflow flushes");
        assertEquals(0, attempt.retriesLeft());
        for (int cell : fill) {
            assertTrue(clickCell(cell));
        }
        assertTrue(PortalHacks.attempt(hacker).isEmpty());
        assertTrue(drawn().contains("LOCKED OUT"));
        assertSame(screen, MC.f_91080_);
        // After the verdict, clicks on the grid do nothing, and the lockout is tied to this pad.
        assertFalse(clickCell(fill.get(0)), "the grid is dead after a verdict");
        assertTrue(PortalHacks.isLockedOut(hacker, pad));

        // The screen closes after 70 ticks; using the pad while locked out opens nothing and tells
        // the player how long the lockout lasts.
        TestHost.tick(70);
        assertNull(MC.f_91080_);
        use(hacker, pad);
        assertNull(MC.f_91080_);
        assertTrue(lastTold(hacker).startsWith("You are locked out for"), lastTold(hacker));
    }

    @Test
    void fadeWashFollowsTheTransitOutAndBackIn() {
        ServerPlayer me = local("ScrFader", 6);
        TestHost.run(me, "/pocket enter personal");
        // No wash is drawn right after the command.
        assertEquals(-1, washAlpha(0f));
        TestHost.tick(10);
        // Ten ticks into the fade-out, at partial tick 0.5, the expected alpha rises as a square
        // over 40 ticks: (10.5 / 40)^2 * 255 is about 17.57, which truncates to 17.
        assertEquals((int) (10.5f / 40 * (10.5f / 40) * 255f), washAlpha(0.5f));

        ticksUntil(() -> PocketDomains.isPocket(me.m_9236_()));
        TestHost.tick(5);
        // Five ticks after arrival, the expected value counts 6 of 15 fade-in ticks: (1 - 0.4)^2 *
        // 255 is 91.8, which truncates to 91.
        assertEquals((int) ((1f - 6f / 15) * (1f - 6f / 15) * 255f), washAlpha(0f));
        // Ten more ticks pass the 15-tick fade-in, so fading has ended.
        TestHost.tick(10);
        assertFalse(ClientFadeState.isFading());
        assertEquals(-1, washAlpha(0f));

        TestHost.run(me, "/pocket leave");
        TestHost.tick(5);
        assertTrue(washAlpha(0f) > 0);
        // Damage during the leave transit cancels it, so the wash is gone and the player is still
        // in the pocket.
        me.hurt(1f);
        assertEquals(-1, washAlpha(0f), "a cancelled transit drops the wash at once");
        assertTrue(PocketDomains.isPocket(me.m_9236_()));
    }

    private ServerPlayer join(String name, int area) {
        ServerPlayer player = TestHost.online(name);
        // Stands the player at the area's x + 0.5, y 100, z 2.5, two blocks from where the pad
        // goes at z 0.
        player.m_8999_(OVERWORLD, AREA_X + area * 32 + 0.5, 100, 2.5, 0f, 0f);
        players.add(player);
        return player;
    }

    private ServerPlayer local(String name, int area) {
        ServerPlayer player = join(name, area);
        // Also makes MC act as this player.
        MC.f_91074_ = player;
        return player;
    }

    private static void console(String command) {
        // Takes no player, so the command must name its target itself.
        TestHost.SERVER.runCommand(TestHost.SERVER.m_129893_(), command);
    }

    private BlockPos placePortal(ServerPlayer owner, int area) {
        // The ground sits at y 99, and the pad goes on top of it at y 100.
        BlockPos ground = new BlockPos(AREA_X + area * 32, 99, 0);
        OVERWORLD.m_7731_(ground, Blocks.f_50076_.m_49966_(), 3);
        placed.add(ground.m_7494_());
        placed.add(ground);
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.POCKET_PORTAL.get()));
        // Placed by using a portal item on the ground's top face, so the pad appears above it.
        owner.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82539_(ground), Direction.UP, ground, false));
        return ground.m_7494_();
    }

    /** The owner's portal in the area, linked through its access screen to a built Tiny Domain. */
    private BlockPos linkedPad(ServerPlayer owner, int area) {
        MC.f_91074_ = owner;
        // The unlock names ScrPadOwner, so the owner passed in must have that name; entering and
        // leaving tiny once builds the domain the pad links to.
        console("pocket unlock ScrPadOwner tiny");
        TestHost.run(owner, "/pocket enter tiny");
        ticksUntil(() -> !TransitChannel.isActive(owner));
        TestHost.run(owner, "/pocket leave");
        ticksUntil(() -> !TransitChannel.isActive(owner));
        BlockPos pad = placePortal(owner, area);
        shiftUse(owner, pad);
        assertTrue(MC.pressButton("Tiny Domain"));
        assertTrue(MC.pressButton("Done"));
        return pad;
    }

    private static void use(ServerPlayer player, BlockPos pos) {
        // Uses the main hand on the top face of pos.
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false));
    }

    private static void shiftUse(ServerPlayer player, BlockPos pos) {
        // Sneak is held only for this one use.
        player.setShiftKeyDown(true);
        use(player, pos);
        player.setShiftKeyDown(false);
    }

    private static void send(Object packet) {
        ModNetworking.CHANNEL.sendToServer(packet);
    }

    private static boolean isGuest(ServerPlayer owner, ServerPlayer guest) {
        // Reads guest state from the server's domain data rather than from the screen.
        return PocketDomains.data(TestHost.SERVER).isGuest(owner.m_20148_(), guest.m_20148_());
    }

    private static void home(ServerPlayer player) {
        // Waits out any transit first, so a player caught mid-transit is not ordered to leave.
        ticksUntil(() -> !TransitChannel.isActive(player));
        if (PocketDomains.isPocket(player.m_9236_())) {
            TestHost.run(player, "/pocket leave");
            ticksUntil(() -> !TransitChannel.isActive(player));
        }
    }

    private static void ticksUntil(java.util.function.BooleanSupplier done) {
        // Runs at most 400 ticks and checks before each one; a condition still false then fails
        // with "timed out".
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            TestHost.tick(1);
        }
        assertTrue(done.getAsBoolean(), "timed out");
    }

    private static String lastTold(ServerPlayer player) {
        // Throws when the player has been told nothing.
        return player.told.get(player.told.size() - 1).message().getString();
    }

    private static List<String> drawn() {
        // Renders a frame at partial tick 0 and returns every text it drew.
        return MC.render(0f).texts();
    }

    private static List<String> labels() {
        return MC.f_91080_.widgets().stream().map(b -> b.getMessage().getString()).toList();
    }

    private static boolean active(String label) {
        return MC.f_91080_.button(label).f_93623_;
    }

    private static List<Boolean> actives() {
        return MC.f_91080_.widgets().stream().map(b -> b.f_93623_).toList();
    }

    private static void press(Button button) {
        // Clicks one pixel inside the button's top-left corner and requires the click to be
        // handled.
        assertTrue(MC.click(button.getX() + 1, button.getY() + 1));
    }

    /** The button with that label on the row where the name is drawn. */
    private static Button rowButton(String name, String label) {
        // A row's buttons sit 5 pixels above the top of the name text; among matching buttons to
        // the right of the name, the nearest one wins.
        GuiGraphics.Drawn text = MC.render(0f).drawn.stream().filter(d -> name.equals(d.text())).findFirst().orElseThrow();
        return MC.f_91080_.widgets().stream()
                .filter(b -> b.getMessage().getString().equals(label) && b.getY() == text.y1() - 5 && b.getX() > text.x1())
                .min(Comparator.comparingInt(Button::getX)).orElseThrow();
    }

    /** Clicks the middle of a grid cell where it is drawn: the 18x18 cell boxes come in row-major order. */
    private static boolean clickCell(int cell) {
        // Text-free 18x18 rectangles are taken as the grid cells, so the cell index doubles as the
        // list index.
        List<GuiGraphics.Drawn> boxes = MC.render(0f).drawn.stream()
                .filter(d -> d.text() == null && d.x2() - d.x1() == 18 && d.y2() - d.y1() == 18).toList();
        GuiGraphics.Drawn box = boxes.get(cell);
        // An offset of 9 lands in the centre of the 18-pixel box.
        return MC.click(box.x1() + 9, box.y1() + 9);
    }

    /** A legal run of picks, each short of ending the attempt, whose last one reaches the goal; null if none. */
    private static List<Integer> search(BreachProtocol.Puzzle puzzle, List<Integer> picks, Predicate<List<Integer>> goal) {
        // The goal is tested before goesOn, so a pick that both reaches the goal and ends the
        // attempt still counts.
        if (!picks.isEmpty() && goal.test(picks)) {
            // picks is shared and backtracked, so the result is a copy.
            return List.copyOf(picks);
        }
        // Stops going deeper once the server would end the attempt.
        if (!picks.isEmpty() && !goesOn(puzzle, picks)) {
            return null;
        }
        // Depth-first search in the order legalCells returns; the first run found is returned.
        for (int cell : BreachProtocol.legalCells(puzzle.size(), picks)) {
            picks.add(cell);
            List<Integer> found = search(puzzle, picks, goal);
            picks.remove(picks.size() - 1);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the server lets the attempt go on after these picks: not complete, not full. */
    private static boolean goesOn(BreachProtocol.Puzzle puzzle, List<Integer> picks) {
        // The attempt goes on only while some daemon is still missing, the buffer is below
        // puzzle.buffer() and at least one legal cell remains.
        return BreachProtocol.installedMask(puzzle, picks) != BreachProtocol.allMask(puzzle)
                && picks.size() < puzzle.buffer() && !BreachProtocol.legalCells(puzzle.size(), picks).isEmpty();
    }

    private static boolean icepick(BreachProtocol.Puzzle puzzle, List<Integer> picks) {
        // True once the ICEPICK daemon's bit is in the installed mask.
        return (BreachProtocol.installedMask(puzzle, picks) & BreachProtocol.Daemon.ICEPICK.bit()) != 0;
    }

    /** The alpha byte of the full-screen wash drawn this frame, or -1 when there is none. */
    private static int washAlpha(float partialTick) {
        return MC.render(partialTick).drawn.stream()
                .filter(d -> d.text() == null && d.x1() == 0 && d.y1() == 0 && d.x2() == MC.guiWidth
                        && d.y2() == MC.guiHeight && (d.colour() & 0xFFFFFF) == 0xD8F6FF)
                .mapToInt(d -> d.colour() >>> 24).findFirst().orElse(-1);
    }
}
