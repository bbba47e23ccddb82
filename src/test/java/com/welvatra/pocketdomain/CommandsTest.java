/*
 * Runs /pocket subcommands both as online players, through TestHost.run, and as the console,
 * through console. Each test checks the exact reply text and the domain state behind it. Every
 * test takes its own stretch of overworld x from 7300 upward, so players and built domains don't
 * overlap. Each player made through player is kept in MINE and logged out once all tests have run.
 * Travel is played out by ticking transitTicks. The tests cover entering, leaving, grants,
 * revokes, guest lists, info, visits, listing, reset, unlock and relock, operator gating and bad
 * arguments.
 */
package com.welvatra.pocketdomain;

import static com.welvatra.pocketdomain.TestHost.SERVER;
import static com.welvatra.pocketdomain.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.pocketdomain.client.DomainChooserScreen;
import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.domain.DomainBuilder;
import com.welvatra.pocketdomain.domain.DomainChoices;
import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.domain.PocketDomainData;
import com.welvatra.pocketdomain.domain.PocketDomains;
import com.welvatra.pocketdomain.domain.TransitChannel;
import com.welvatra.pocketdomain.network.OpenChooserPacket;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The /pocket commands, typed by players or the console, through the server's dispatcher. */
class CommandsTest {

    /**
     * Holds every player made by player, including ones a test logs out itself; logOut skips any
     * no longer on the player list.
     */
    private static final List<ServerPlayer> MINE = new ArrayList<>();

    /** A player of this class, logged in and standing at (x, 80, 0) in the overworld, this class's x range. */
    private static ServerPlayer player(String name, double x) {
        ServerPlayer p = TestHost.online(name);
        // Fixed y 80 and z 0.5, with yaw 45 and pitch 10; the yaw is checked again after a round
        // trip.
        p.m_7678_(x + 0.5, 80, 0.5, 45.0F, 10.0F);
        MINE.add(p);
        return p;
    }

    private static String console(String command) {
        int before = SERVER.consoleLog.size();
        SERVER.runCommand(SERVER.m_129893_(), command);
        // Only lines the console logged during this command, joined with no trailing newline,
        // which is why console replies below lack the final \n that player replies have.
        return String.join("\n", SERVER.consoleLog.subList(before, SERVER.consoleLog.size()));
    }

    private static void travel() {
        // One full transit, enough ticks for a started entry or exit to arrive.
        TestHost.tick(PocketDomainConfig.transitTicks());
    }

    private static PocketDomainData.Domain domain(ServerPlayer owner, DomainTier tier) {
        // Looks up an existing domain only; build creates one if it is absent.
        return PocketDomains.domainOf(SERVER, owner.m_20148_(), tier).orElseThrow();
    }

    private static PocketDomainData.Domain build(ServerPlayer owner, DomainTier tier) {
        return PocketDomains.getOrCreate(SERVER, owner.m_20148_(), owner.m_36316_().getName(), tier).orElseThrow();
    }

    /** Whether the chooser reached the player since {@code sentBefore}: the open screen, or the packet. */
    private static boolean chooserReached(ServerPlayer p, int sentBefore) {
        Minecraft client = Minecraft.m_91087_();
        // For the client's local player, the check is whether the chooser screen is open, and the
        // screen is closed as a side effect.
        if (client.f_91074_ == p) {
            boolean open = client.f_91080_ instanceof DomainChooserScreen;
            client.m_91152_(null);
            return open;
        }
        // For other players, only packets sent after sentBefore count.
        return p.f_8906_.sent.subList(sentBefore, p.f_8906_.sent.size()).stream()
                .anyMatch(OpenChooserPacket.class::isInstance);
    }

    private static void assertAt(ServerPlayer p, Level expectedLevel, Vec3 expected) {
        assertEquals(expectedLevel.m_46472_(), p.m_9236_().m_46472_());
        // Exact equality, so the return trip must restore the stored coordinates precisely.
        assertEquals(expected, p.m_20182_());
    }

    @AfterAll
    static void logOut() {
        for (ServerPlayer p : MINE) {
            if (SERVER.m_6846_().m_11314_().contains(p)) SERVER.logout(p);
        }
    }

    @Test
    void enterWithTierBuildsOnFirstUseArrivesAndInsideLeaves() {
        ServerPlayer ada = player("CmdAda", 7300);
        Vec3 start = ada.m_20182_();
        // No personal domain exists yet; the first enter builds it.
        assertTrue(PocketDomains.domainOf(SERVER, ada.m_20148_(), DomainTier.PERSONAL).isEmpty());

        assertEquals("Entering your Personal Domain...\n", run(ada, "/pocket enter personal"));
        PocketDomainData.Domain personal = domain(ada, DomainTier.PERSONAL);
        // The domain is built at command time while the player still stands at start, and a second
        // enter during the transit is refused.
        assertTrue(DomainBuilder.isBuilt(PocketDomains.level(SERVER).orElseThrow(), personal));
        assertEquals("You are already in transit.\n", run(ada, "/pocket enter personal"));
        assertAt(ada, SERVER.m_129783_(), start);

        travel();
        assertAt(ada, PocketDomains.level(SERVER).orElseThrow(), personal.arrival());

        // Inside a domain, a tierless /pocket enter leaves instead of offering the chooser.
        assertEquals("Leaving the pocket domain...\n", run(ada, "/pocket enter"));
        travel();
        assertAt(ada, SERVER.m_129783_(), start);
        // The yaw set in player survives the round trip.
        assertEquals(45.0F, ada.m_146908_());
    }

    @Test
    void enterWithoutTierOffersTheChooserOfEveryTier() {
        ServerPlayer ben = player("CmdBen", 7340);
        int sent = ben.f_8906_.sent.size();
        // No chat reply; the chooser comes instead.
        assertEquals("", run(ben, "/pocket enter"));
        assertTrue(chooserReached(ben, sent));
        List<DomainChoices.Option> offered = DomainChoices.pending(ben).orElseThrow();
        assertEquals(List.of(DomainTier.values()), offered.stream().map(DomainChoices.Option::tier).toList());
        // A new player has only PERSONAL unlocked; the options follow DomainTier.values() order.
        assertEquals(List.of(true, false, false, false),
                offered.stream().map(DomainChoices.Option::unlocked).toList());
        // An offer alone starts no transit.
        assertFalse(TransitChannel.isActive(ben));
    }

    @Test
    void leaveBringsThePlayerBackToWhereTheyEntered() {
        ServerPlayer cyd = player("CmdCyd", 7380);
        Vec3 start = cyd.m_20182_();
        // Leaving while outside any domain is refused.
        assertEquals("You are not in a pocket domain.\n", run(cyd, "/pocket leave"));

        run(cyd, "/pocket enter personal");
        travel();
        assertTrue(PocketDomains.isPocket(cyd.m_9236_()));
        assertEquals("Leaving the pocket domain...\n", run(cyd, "/pocket leave"));
        // A second leave during the transit is refused.
        assertEquals("You are already in transit.\n", run(cyd, "/pocket leave"));
        travel();
        assertAt(cyd, SERVER.m_129783_(), start);
        // The stored return point is cleared once the player is back.
        assertTrue(PocketDomains.data(SERVER).returnPoint(cyd.m_20148_()).isEmpty());
    }

    @Test
    void grantAddsAGuestAndTellsThemWhenOnline() {
        ServerPlayer dee = player("CmdDee", 7420);
        ServerPlayer eve = player("CmdEve", 7440);
        ServerPlayer fay = player("CmdFay", 7460);
        // Fay is offline when granted, so only the stored guest list can show the grant.
        SERVER.logout(fay);

        assertEquals("CmdEve can now enter your pocket domains.\n", run(dee, "/pocket grant CmdEve"));
        // An online guest is told of the grant.
        assertEquals("CmdDee granted you access to their pocket domain.",
                eve.told.get(eve.told.size() - 1).message().getString());
        assertEquals("CmdFay can now enter your pocket domains.\n", run(dee, "/pocket grant CmdFay"));
        PocketDomainData data = PocketDomains.data(SERVER);
        assertTrue(data.isGuest(dee.m_20148_(), eve.m_20148_()));
        assertTrue(data.isGuest(dee.m_20148_(), fay.m_20148_()));

        // A duplicate grant and a self-grant give the same failure text, and the owner never
        // becomes their own guest.
        assertEquals("Could not grant access to CmdEve.\n", run(dee, "/pocket grant CmdEve"));
        assertEquals("Could not grant access to CmdDee.\n", run(dee, "/pocket grant CmdDee"));
        assertFalse(data.isGuest(dee.m_20148_(), dee.m_20148_()));
    }

    @Test
    void revokeSendsAGuestStandingInTheDomainOut() {
        ServerPlayer gus = player("CmdGus", 7500);
        ServerPlayer hal = player("CmdHal", 7520);
        Vec3 halStart = hal.m_20182_();
        // The console unlocks Tiny before the domain is built.
        console("/pocket unlock CmdGus tiny");
        PocketDomainData.Domain tiny = build(gus, DomainTier.TINY);
        run(gus, "/pocket grant CmdHal");
        run(hal, "/pocket visit CmdGus tiny");
        travel();
        assertAt(hal, PocketDomains.level(SERVER).orElseThrow(), tiny.arrival());

        assertEquals("CmdHal can no longer enter your pocket domains.\n", run(gus, "/pocket revoke CmdHal"));
        // size() - 2: the revoke notice is the second-to-last message, with one more after it.
        assertEquals("Your access was revoked. Sending you out.",
                hal.told.get(hal.told.size() - 2).message().getString());
        assertFalse(PocketDomains.data(SERVER).isGuest(gus.m_20148_(), hal.m_20148_()));
        travel();
        // The revoked guest is sent back to where they entered from.
        assertAt(hal, SERVER.m_129783_(), halStart);

        assertEquals("CmdHal is not on your guest list.\n", run(gus, "/pocket revoke CmdHal"));
        // After the revoke, the visit is refused as for any stranger.
        assertEquals("You don't have access to CmdGus's pocket domain.\n", run(hal, "/pocket visit CmdGus tiny"));
    }

    @Test
    void guestsListsWhoWasGranted() {
        ServerPlayer ivy = player("CmdIvy", 7560);
        player("CmdJon", 7580);
        assertEquals("You have no guests.\n", run(ivy, "/pocket guests"));
        run(ivy, "/pocket grant CmdJon");
        // The list shows its count, then one indented line per guest.
        assertEquals("Your guests (1):\n - CmdJon\n", run(ivy, "/pocket guests"));
    }

    @Test
    void infoTellsTiersNextCoreGuestsAccessAndWhereYouStand() {
        ServerPlayer kim = player("CmdKim", 7620);
        ServerPlayer lou = player("CmdLou", 7640);
        run(lou, "/pocket grant CmdKim");
        // Before any unlock: personal unlocked but not built, a hint for the next tier's core, the
        // guest count, and whose domains kim may enter.
        assertEquals("Personal Domain: unlocked, not built yet\nFind a Tiny Domain Core to unlock the Tiny Domain.\n"
                + "Guests: 0\nYou may enter CmdLou's domains.\n", run(kim, "/pocket info"));

        console("/pocket unlock CmdKim tiny");
        run(kim, "/pocket grant CmdLou");
        run(kim, "/pocket enter personal");
        travel();
        PocketDomainData.Domain personal = domain(kim, DomainTier.PERSONAL);
        // Built domains show their index and origin; the line about where the player stands
        // appears only while inside.
        assertEquals("Personal Domain: domain #" + personal.index() + " at " + personal.origin().m_123341_() + ", "
                + personal.origin().m_123342_() + ", " + personal.origin().m_123343_() + "\n"
                + "Tiny Domain: unlocked, not built yet\nFind a Big Domain Core to unlock the Big Domain.\n"
                + "Guests: 1\nYou may enter CmdLou's domains.\nYou are inside CmdKim's Personal Domain.\n",
                run(kim, "/pocket info"));
        run(kim, "/pocket leave");
        travel();
    }

    @Test
    void visitWithTierOrSingleChoiceGoesStraightIn() {
        ServerPlayer max = player("CmdMax", 7680);
        ServerPlayer ned = player("CmdNed", 7700);
        Vec3 nedStart = ned.m_20182_();
        console("/pocket unlock CmdMax tiny");
        console("/pocket unlock CmdMax big");
        build(max, DomainTier.PERSONAL);
        PocketDomainData.Domain tiny = build(max, DomainTier.TINY);
        run(max, "/pocket grant CmdNed");

        int sent = ned.f_8906_.sent.size();
        // Max has PERSONAL and TINY built and BIG only unlocked, and only Max can enter the
        // personal one, so TINY is the single choice and the visit starts without a chooser.
        assertEquals("Entering CmdMax's Tiny Domain...\n", run(ned, "/pocket visit CmdMax"));
        assertFalse(chooserReached(ned, sent));
        travel();
        assertAt(ned, PocketDomains.level(SERVER).orElseThrow(), tiny.arrival());
        // A visit from inside a domain is refused.
        assertEquals("You are already inside a pocket domain.\n", run(ned, "/pocket visit CmdMax tiny"));
        run(ned, "/pocket leave");
        travel();
        assertAt(ned, SERVER.m_129783_(), nedStart);

        assertEquals("Entering CmdMax's Tiny Domain...\n", run(ned, "/pocket visit CmdMax tiny"));
        travel();
        assertAt(ned, PocketDomains.level(SERVER).orElseThrow(), tiny.arrival());
        run(ned, "/pocket leave");
        travel();
    }

    @Test
    void visitRefusesStrangersMissingAndPersonalDomainsAndOffersAChoiceOfSeveral() {
        ServerPlayer ora = player("CmdOra", 7740);
        ServerPlayer pip = player("CmdPip", 7760);
        ServerPlayer quo = player("CmdQuo", 7780);
        console("/pocket unlock CmdOra tiny");
        console("/pocket unlock CmdOra big");
        build(ora, DomainTier.PERSONAL);
        run(ora, "/pocket grant CmdPip");

        // With only PERSONAL built, both the tierless and the tiny visit find nothing to visit.
        assertEquals("CmdOra has no domain to visit.\n", run(pip, "/pocket visit CmdOra"));
        assertEquals("CmdOra has no domain to visit.\n", run(pip, "/pocket visit CmdOra tiny"));
        // Naming personal is refused outright.
        assertEquals("Only CmdOra can enter their personal domain.\n", run(pip, "/pocket visit CmdOra personal"));
        build(ora, DomainTier.TINY);
        build(ora, DomainTier.BIG);
        // Quo has no grant.
        assertEquals("You don't have access to CmdOra's pocket domain.\n", run(quo, "/pocket visit CmdOra tiny"));

        int sent = pip.f_8906_.sent.size();
        // With two visitable tiers there is no chat reply, the chooser offers TINY and BIG, and
        // neither player starts a transit.
        assertEquals("", run(pip, "/pocket visit CmdOra"));
        assertTrue(chooserReached(pip, sent));
        assertEquals(List.of(DomainTier.TINY, DomainTier.BIG),
                DomainChoices.pending(pip).orElseThrow().stream().map(DomainChoices.Option::tier).toList());
        assertFalse(TransitChannel.isActive(pip) || TransitChannel.isActive(quo));
    }

    @Test
    void listShowsEveryDomainToTheConsole() {
        ServerPlayer ria = player("CmdRia", 7820);
        player("CmdRob", 7840);
        PocketDomainData.Domain personal = build(ria, DomainTier.PERSONAL);
        assertEquals("CmdRob can now enter your pocket domains.\n", run(ria, "/pocket grant CmdRob"));
        String out = console("/pocket list");
        // The header counts every domain on the server, other tests' included, so the check uses
        // data.count() rather than a fixed number.
        assertTrue(out.startsWith(PocketDomains.data(SERVER).count() + " pocket domains:\n"), out);
        assertTrue(out.contains("\nCmdRia's Personal Domain #" + personal.index() + " at " + personal.origin().m_123341_()
                + ", " + personal.origin().m_123342_() + ", " + personal.origin().m_123343_() + " (1 guests)"), out);
        // One header line plus one line per domain.
        assertEquals(PocketDomains.data(SERVER).count() + 1, out.split("\n").length);
    }

    @Test
    void resetSendsOccupantsOutClearsTheDomainAndCoversEveryTierWhenNoneIsNamed() {
        ServerPlayer sol = player("CmdSol", 7860);
        Vec3 start = sol.m_20182_();
        run(sol, "/pocket enter personal");
        travel();
        PocketDomainData.Domain personal = domain(sol, DomainTier.PERSONAL);

        // Reset is immediate: the occupant is back at start without any ticking.
        assertEquals("Reset CmdSol's Personal Domain.", console("/pocket reset CmdSol personal"));
        assertEquals("This domain is being reset. Sending you out.",
                sol.told.get(sol.told.size() - 1).message().getString());
        assertAt(sol, SERVER.m_129783_(), start);
        assertTrue(PocketDomains.domainOf(SERVER, sol.m_20148_(), DomainTier.PERSONAL).isEmpty());
        // The domain's gate position is air after the reset.
        assertTrue(PocketDomains.level(SERVER).orElseThrow().m_8055_(personal.gatePos()).m_60795_());
        // A second reset of the same tier finds nothing.
        assertEquals("Nothing was reset.", console("/pocket reset CmdSol personal"));

        console("/pocket unlock CmdSol tiny");
        build(sol, DomainTier.PERSONAL);
        build(sol, DomainTier.TINY);
        // With no tier named, each existing domain of the player is reset, one line each, Personal
        // before Tiny.
        assertEquals("Reset CmdSol's Personal Domain.\nReset CmdSol's Tiny Domain.", console("/pocket reset CmdSol"));
        assertTrue(PocketDomains.domainsOf(SERVER, sol.m_20148_()).isEmpty());
    }

    @Test
    void unlockAndRelockATierForAPlayer() {
        ServerPlayer ted = player("CmdTed", 7900);
        assertEquals("CmdTed now has the Tiny Domain unlocked.", console("/pocket unlock CmdTed tiny"));
        assertTrue(PocketDomains.isUnlocked(SERVER, ted.m_20148_(), DomainTier.TINY));
        assertEquals("CmdTed already has the Tiny Domain unlocked.", console("/pocket unlock CmdTed tiny"));
        // A new player already has Personal unlocked.
        assertEquals("CmdTed already has the Personal Domain unlocked.", console("/pocket unlock CmdTed personal"));

        assertEquals("CmdTed no longer has the Tiny Domain unlocked.", console("/pocket relock CmdTed tiny"));
        assertFalse(PocketDomains.isUnlocked(SERVER, ted.m_20148_(), DomainTier.TINY));
        assertEquals("CmdTed does not have the Tiny Domain unlocked.", console("/pocket relock CmdTed tiny"));
        // Once relocked, entering the tier is refused and no domain is made for it.
        assertEquals("You haven't unlocked the Tiny Domain yet.\n", run(ted, "/pocket enter tiny"));
        assertTrue(PocketDomains.domainOf(SERVER, ted.m_20148_(), DomainTier.TINY).isEmpty());
    }

    @Test
    void operatorSubcommandsAreRefusedToNonOperators() {
        ServerPlayer uma = player("CmdUma", 7940);
        build(uma, DomainTier.PERSONAL);
        for (String command : List.of("/pocket list", "/pocket reset CmdUma", "/pocket unlock CmdUma tiny",
                "/pocket relock CmdUma tiny")) {
            // Operator subcommands are unknown to a non-operator's dispatcher, and nothing
            // changes.
            assertEquals("Unknown or incomplete command\n", run(uma, command), command);
        }
        assertFalse(PocketDomains.isUnlocked(SERVER, uma.m_20148_(), DomainTier.TINY));
        assertTrue(PocketDomains.domainOf(SERVER, uma.m_20148_(), DomainTier.PERSONAL).isPresent());

        SERVER.m_6846_().setPermissionLevel(uma.m_20148_(), 2);
        try {
            // At level 2 the same command works; the reply ends in a newline because it goes to a
            // player.
            assertEquals("CmdUma now has the Tiny Domain unlocked.\n", run(uma, "/pocket unlock CmdUma tiny"));
        } finally {
            SERVER.m_6846_().setPermissionLevel(uma.m_20148_(), 0);
        }
    }

    @Test
    void unknownTierWordsAndPlayerNamesFailAndPlayerCommandsNeedAPlayer() {
        ServerPlayer vic = player("CmdVic", 7980);
        for (String command : List.of("/pocket enter huge", "/pocket visit CmdVic huge")) {
            int before = vic.told.size();
            run(vic, command);
            // Each bad tier word gives the player exactly one message, the unknown_tier component
            // with the word, compared as a component rather than as text.
            assertEquals(List.of(Component.m_237110_("command.fok_pocket_domain.unknown_tier", "huge")),
                    vic.told.subList(before, vic.told.size()).stream().map(ServerPlayer.Told::message).toList());
        }
        // The console gets the same refusal as plain text.
        assertEquals("Unknown domain tier: huge", console("/pocket unlock CmdVic huge"));
        assertFalse(TransitChannel.isActive(vic));

        // Unknown names are refused both for players and at the console, and no guest is added.
        assertEquals("Unknown player: CmdNobody\n", run(vic, "/pocket grant CmdNobody"));
        assertEquals("Unknown player: CmdNobody", console("/pocket unlock CmdNobody tiny"));
        assertTrue(PocketDomains.data(SERVER).guests(vic.m_20148_()).isEmpty());

        // Player-only subcommands are refused from the console.
        assertEquals("A player is required to run this command here", console("/pocket enter personal"));
    }
}
