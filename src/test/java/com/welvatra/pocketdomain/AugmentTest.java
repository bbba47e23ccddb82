/*
 * Drives the Pocket Domain augment end to end through AugmentRegistry.activate, as a local player
 * whose client screen is pressed directly. Activating outside a domain offers a chooser, and
 * pressing Personal Domain starts a transit lasting transitTicks. Activating inside a domain
 * starts the way out. The tests pin the cooldown rules: only a completed entry and exit starts a
 * cooldown, while an offer or a transit cancelled by damage costs nothing. cooldownSeconds in the
 * common TOML sets the cooldown's length, and 0 turns it off. Each test gives the client back its
 * former local player and restores any config it rewrote.
 */
package com.welvatra.pocketdomain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.augmentprotocol.api.ActivationResult;
import com.welvatra.augmentprotocol.registry.AugmentRegistry;
import com.welvatra.pocketdomain.augment.PocketDomainAugment;
import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.domain.PocketDomains;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

/** The Pocket Domain augment as the Augment Protocol activates it: found in its registry by id. */
class AugmentTest {

    /**
     * The same TOML file the COMMON spec loads; the cooldown test rewrites it and reloads the spec
     * in place.
     */
    private static final Path CONFIG = TestHost.RUN_DIR.resolve("config/fok_pocket_domain-common.toml");
    /**
     * Captured per test instance, before TestHost.local swaps in a new local player, so leave can
     * put the client's original player back.
     */
    private final Player formerLocal = Minecraft.m_91087_().f_91074_;

    @Test
    void augmentEntersOwnDomainLeavesItAndThenIsOnCooldown() {
        ServerPlayer ava = TestHost.local("AugAva");
        try {
            assertEquals(ActivationResult.SUCCESS, activate(ava));
            assertEquals("Choose a Domain", screenTitle());
            assertTrue(Minecraft.m_91087_().pressButton("Personal Domain"));
            // While the transit runs, a second activation is refused rather than starting another
            // trip.
            assertEquals(ActivationResult.CONDITIONS_NOT_MET, activate(ava), "in transit");
            TestHost.tick(PocketDomainConfig.transitTicks());
            assertTrue(PocketDomains.isPocket(ava.m_9236_()), "arrived in the pocket realm");

            // Remembers the message count so toldSince reads only what the next activation says.
            int told = ava.told.size();
            assertEquals(ActivationResult.SUCCESS, activate(ava), "leaving is never on cooldown");
            assertTrue(TestHost.toldSince(ava, told).contains("Leaving the pocket domain..."));
            TestHost.tick(PocketDomainConfig.transitTicks());
            assertEquals(TestHost.SERVER.m_129783_(), ava.m_9236_());

            told = ava.told.size();
            // The screen is closed first, so the null check at the end proves the cooldown refusal
            // opened nothing new.
            Minecraft.m_91087_().m_91152_(null);
            assertEquals(ActivationResult.ON_COOLDOWN, activate(ava));
            assertEquals("Pocket Domain is on cooldown.\n", TestHost.toldSince(ava, told));
            assertNull(Minecraft.m_91087_().f_91080_, "no chooser while on cooldown");
        } finally {
            leave(ava);
        }
    }

    @Test
    void offeringOrACancelledTransitStartsNoCooldown() {
        ServerPlayer bea = TestHost.local("AugBea");
        try {
            assertEquals(ActivationResult.SUCCESS, activate(bea));
            assertEquals(ActivationResult.SUCCESS, activate(bea), "an offer alone costs nothing");
            assertTrue(Minecraft.m_91087_().pressButton("Personal Domain"));
            // Damage during the transit window cancels it, so after transitTicks the player is
            // still outside the pocket realm.
            bea.hurt(1.0F);
            TestHost.tick(PocketDomainConfig.transitTicks());
            assertFalse(PocketDomains.isPocket(bea.m_9236_()), "the hit cancelled the transit");

            Minecraft.m_91087_().m_91152_(null);
            assertEquals(ActivationResult.SUCCESS, activate(bea), "a cancelled entry costs nothing");
            assertEquals("Choose a Domain", screenTitle());
        } finally {
            leave(bea);
        }
    }

    @Test
    void cooldownSecondsSetsTheCooldownAndZeroMeansNone() throws IOException {
        // Kept verbatim so the finally block can restore the file even if an assertion fails
        // midway.
        String original = Files.readString(CONFIG);
        ServerPlayer cid = TestHost.local("AugCid");
        try {
            loadCooldownSeconds(original, 0);
            enterAndLeave(cid);
            assertEquals(ActivationResult.SUCCESS, activate(cid), "0 seconds: no cooldown");
            assertEquals("Choose a Domain", screenTitle());

            loadCooldownSeconds(original, 3);
            enterAndLeave(cid);
            // 3 seconds is 60 ticks, longer than the transitTicks spent on the way out, so the
            // cooldown is still running on arrival.
            assertEquals(ActivationResult.ON_COOLDOWN, activate(cid), "3 s outlast the way out");
            // enterAndLeave already ticked transitTicks after the leave activation, so this brings
            // the total since then to exactly 60 ticks, i.e. 3 seconds at 20 ticks per second.
            TestHost.tick(60 - PocketDomainConfig.transitTicks());
            assertEquals(ActivationResult.SUCCESS, activate(cid), "over 3 s (60 ticks) after arriving");
        } finally {
            Files.writeString(CONFIG, original);
            PocketDomainConfig.SPEC.load(CONFIG);
            leave(cid);
        }
    }

    private static ActivationResult activate(ServerPlayer player) {
        return AugmentRegistry.activate(player, PocketDomainAugment.ID);
    }

    private static void enterAndLeave(ServerPlayer player) {
        assertEquals(ActivationResult.SUCCESS, activate(player));
        assertTrue(Minecraft.m_91087_().pressButton("Personal Domain"));
        TestHost.tick(PocketDomainConfig.transitTicks());
        assertTrue(PocketDomains.isPocket(player.m_9236_()));
        assertEquals(ActivationResult.SUCCESS, activate(player));
        TestHost.tick(PocketDomainConfig.transitTicks());
        assertFalse(PocketDomains.isPocket(player.m_9236_()));
        Minecraft.m_91087_().m_91152_(null);
    }

    private static void loadCooldownSeconds(String original, int seconds) throws IOException {
        // Multiline mode anchors ^ at each line, group 1 keeps the key, spaces and '=', and only
        // the first run of digits is swapped; with seconds 0, a line cooldownSeconds = 30 becomes
        // cooldownSeconds = 0.
        String changed = original.replaceFirst("(?m)^(\\s*cooldownSeconds\\s*=\\s*)\\d+", "$1" + seconds);
        Files.writeString(CONFIG, changed);
        PocketDomainConfig.SPEC.load(CONFIG);
    }

    private static String screenTitle() {
        var screen = Minecraft.m_91087_().f_91080_;
        // Null when no screen is open; the cooldown check relies on this.
        return screen == null ? null : screen.getTitle().getString();
    }

    /**
     * Closes any screen, logs the player out and restores the client's former local player, so the
     * next test starts from the same client state.
     */
    private void leave(ServerPlayer player) {
        Minecraft.m_91087_().m_91152_(null);
        TestHost.SERVER.logout(player);
        Minecraft.m_91087_().f_91074_ = formerLocal;
    }
}
