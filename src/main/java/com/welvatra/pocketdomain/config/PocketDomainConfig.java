/*
 * Declares the mod's server-tunable settings as one Forge config spec and exposes each setting
 * through a static accessor, converting seconds to ticks where callers expect ticks. All value
 * fields are chained onto one shared builder in declaration order, and the spec is built from it
 * once every field exists. Each accessor checks whether the spec is loaded before reading, so
 * gameplay code can call any of them at any time. The other classes here read these accessors
 * rather than the raw fields, for example the breach-charge fuse and dud chance.
 */
package com.welvatra.pocketdomain.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * <h3>Operator knobs</h3>
 * Every accessor here reads the value only once the spec is
 * {@link ForgeConfigSpec#isLoaded() loaded} and otherwise falls back to the
 * documented default, so it can be called whether the config has been read or not.
 */
public final class PocketDomainConfig {

    /**
     * Static initialisers run top to bottom, so every define below registers with this builder
     * before SPEC is built from it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // shape of the pocket realm

    public static final ForgeConfigSpec.IntValue GRID_SPACING = BUILDER
            .comment("[pocketdomain] Blocks between neighbouring domains in the pocket realm (centre to centre). "
                    + "Must be a multiple of 16 so every box sits on whole chunks, and at least 128 so a 96-wide "
                    + "Domain Expansion never touches its neighbour. Only affects domains created after the change.")
            .defineInRange("gridSpacing", 512, 128, 4096);

    /**
     * The range 0 to 220 is enforced by Forge on load, so boxBaseY() needs no clamp of its own.
     */
    public static final ForgeConfigSpec.IntValue BOX_BASE_Y = BUILDER
            .comment("[pocketdomain] Y of the glass floor of every box. The box (boxHeight tall) sits on top of "
                    + "it; the realm is 256 high. Only affects domains created after the change.")
            .defineInRange("boxBaseY", 128, 0, 220);

    /**
     * The minimum of 22 equals the default, so an operator can only make new boxes taller, never
     * shorter.
     */
    public static final ForgeConfigSpec.IntValue BOX_HEIGHT = BUILDER
            .comment("[pocketdomain] Blocks tall a new Big Domain is, glass floor and roof included (the inside is "
                    + "two less; 22 is the least that fits the two-storey house). Big Domains are 48x48 across; "
                    + "the Tiny Domain (24x14x24) and the Domain Expansion (96x40x96) have fixed sizes. Only "
                    + "affects domains created after the change; a 0.1.0 box stays 32x32x32 and a 0.2.0 box "
                    + "32x24x32.")
            .defineInRange("boxHeight", 22, 22, 64);

    /**
     * The accessor returns at least 1, so callers always get one grass layer on the glass floor.
     */
    public static final ForgeConfigSpec.IntValue GROUND_LAYERS = BUILDER
            .comment("[pocketdomain] Ground layers laid on the glass floor of a new box: grass on top, dirt "
                    + "beneath. 1 is a single layer of grass; raise it if you want room to dig. Only affects "
                    + "domains created after the change.")
            .defineInRange("groundLayers", 1, 1, 8);

    // pacing

    public static final ForgeConfigSpec.IntValue TRANSIT_TICKS = BUILDER
            .comment("[pocketdomain] Ticks the shimmer-and-fade takes before the player is moved "
                    + "(20 = 1 s). Taking damage cancels it.")
            .defineInRange("transitTicks", 40, 1, 200);

    /**
     * Stored in seconds; cooldownTicks() multiplies by 20, and the maximum of 86400 seconds
     * becomes 1,728,000 ticks, well inside int range.
     */
    public static final ForgeConfigSpec.IntValue COOLDOWN_SECONDS = BUILDER
            .comment("[pocketdomain] Seconds before the augment can take the player INTO their domain again. "
                    + "Leaving is never on cooldown.")
            .defineInRange("cooldownSeconds", 60, 0, 86400);

    // who may do what inside a domain

    public static final ForgeConfigSpec.BooleanValue GUESTS_MAY_BUILD = BUILDER
            .comment("[pocketdomain] On: players the owner granted access may place and break blocks inside "
                    + "that owner's box. Off: guests may only look and use.")
            .define("guestsMayBuild", true);

    /**
     * Unlike the numeric settings, booleans have no range; their unloaded fallback in the accessor
     * is true, matching this default.
     */
    public static final ForgeConfigSpec.BooleanValue PORTAL_OWNER_ENTRY = BUILDER
            .comment("[pocketdomain] On: an owner may enter any domain tier they have unlocked through their "
                    + "Pocket Portal (creating it on first use) without the augment equipped. Off: a portal "
                    + "only admits guests; the owner needs the augment.")
            .define("portalOwnerEntry", true);

    // world limits

    public static final ForgeConfigSpec.BooleanValue BLOCK_HOSTILE_SPAWNS = BUILDER
            .comment("[pocketdomain] On: no hostile mob can enter the pocket realm by any route: natural "
                    + "spawns, phantoms, Outbreak hordes and specials, bounty marks, spawners, spawn eggs "
                    + "and commands are all refused, and any already saved there is dropped on load. Off: "
                    + "only the void biome's own lack of spawns keeps it quiet.")
            .define("blockHostileSpawns", true);

    // --- breach-protocol hacking -------------------------------------------

    public static final ForgeConfigSpec.BooleanValue HACK_ENABLED = BUILDER
            .comment("[pocketdomain] On: a Pocket Portal its owner has linked to one of their domains can be "
                    + "hacked by any other player who finds it (a breach-protocol terminal: thread a path of "
                    + "hex bytes through a grid to fill a buffer with the daemons' sequences); uploading "
                    + "ICEPICK opens a timed breach into that domain. Off: linked pads only serve guests.")
            .define("hackEnabled", true);

    /** Upper bounds on the terminal's grid side and buffer length. */
    public static final int HACK_GRID_MAX = 8;
    /** These are also the upper bounds of hackGridSize and hackBufferSize. */
    public static final int HACK_BUFFER_MAX = 10;

    /**
     * The upper bound comes from HACK_GRID_MAX, so the constant and this range cannot drift apart.
     */
    public static final ForgeConfigSpec.IntValue HACK_GRID_SIZE = BUILDER
            .comment("[pocketdomain] Cells per side of the terminal's byte grid for a vault or a Tiny Domain "
                    + "pad. A Big Domain pad gets one more, a Domain Expansion pad two more (never above 8).")
            .defineInRange("hackGridSize", 5, 4, HACK_GRID_MAX);

    /**
     * Bounded by HACK_BUFFER_MAX the same way the grid size is bounded by HACK_GRID_MAX.
     */
    public static final ForgeConfigSpec.IntValue HACK_BUFFER_SIZE = BUILDER
            .comment("[pocketdomain] Slots in the terminal's buffer (picks per run) for a vault or a Tiny "
                    + "Domain pad. A Big Domain pad gets one more, a Domain Expansion pad two more (never "
                    + "above 10). The daemons are 3 to 5 bytes long and always fit one run.")
            .defineInRange("hackBufferSize", 6, 4, HACK_BUFFER_MAX);

    /**
     * Returned as a plain count; it is not converted to ticks like the timed settings.
     */
    public static final ForgeConfigSpec.IntValue HACK_RETRIES = BUILDER
            .comment("[pocketdomain] Times a hacker may flush the buffer and start the run over on the same "
                    + "grid (by hand, or when the buffer fills without ICEPICK) before being locked out. "
                    + "0 is one shot.")
            .defineInRange("hackRetries", 1, 0, 5);

    /**
     * Stored in seconds; hackTicks() turns the default of 90 into 1800 ticks.
     */
    public static final ForgeConfigSpec.IntValue HACK_SECONDS = BUILDER
            .comment("[pocketdomain] Seconds a hacker has to crack a terminal once it opens (the clock runs "
                    + "even with the screen closed). They must stay within hackRange blocks of the pad; "
                    + "walking off, dying or logging out fails the attempt.")
            .defineInRange("hackSeconds", 90, 10, 600);

    /**
     * Measured in blocks and returned unchanged by hackRange().
     */
    public static final ForgeConfigSpec.IntValue HACK_RANGE = BUILDER
            .comment("[pocketdomain] Blocks a hacker may stray from the pad during an attempt.")
            .defineInRange("hackRange", 6, 2, 32);

    /**
     * A value of 0 makes hackLockoutTicks() return 0 ticks.
     */
    public static final ForgeConfigSpec.IntValue HACK_LOCKOUT_SECONDS = BUILDER
            .comment("[pocketdomain] Seconds a hacker who failed is locked out of that pad.")
            .defineInRange("hackLockoutSeconds", 300, 0, 86400);

    /**
     * The default of 300 seconds becomes 6000 ticks in breachTicks().
     */
    public static final ForgeConfigSpec.IntValue BREACH_SECONDS = BUILDER
            .comment("[pocketdomain] Seconds a successful hacker may enter the breached domain through the "
                    + "owner's pads and stay inside like a guest (DATAMINE doubles it); when it runs out a "
                    + "raider still inside is sent home. Breaches do not survive a server restart.")
            .defineInRange("breachSeconds", 300, 10, 86400);

    /**
     * The default of 120 seconds becomes 2400 ticks in vaultOpenTicks().
     */
    public static final ForgeConfigSpec.IntValue VAULT_OPEN_SECONDS = BUILDER
            .comment("[pocketdomain] Seconds a cracked Vault stays open to the hacker who cracked it (its "
                    + "owner always opens it); DATAMINE doubles it. The terminal is the same as a Tiny "
                    + "Domain pad's.")
            .defineInRange("vaultOpenSeconds", 120, 10, 86400);

    // --- breach charges -------------------------------------------------------

    public static final ForgeConfigSpec.IntValue BREACH_CHARGE_FUSE_TICKS = BUILDER
            .comment("[pocketdomain] Ticks between sticking a Breach Charge to a secure door and the blast "
                    + "(20 = 1 s). The blast hurts whoever stands by it and takes one point of armour off "
                    + "that door only; it never moves any block.")
            .defineInRange("breachChargeFuseTicks", 60, 1, 600);

    /**
     * The only floating-point setting; the accessor narrows it to float, and a planted charge is a
     * dud when its roll falls below it.
     */
    public static final ForgeConfigSpec.DoubleValue BREACH_CHARGE_FAIL_CHANCE = BUILDER
            .comment("[pocketdomain] Chance (0 to 1) that a Breach Charge is a dud when stuck on: it fizzles "
                    + "and is lost. 0 never fails, 1 always.")
            .defineInRange("breachChargeFailChance", 0.25D, 0D, 1D);

    // --- motion alarms -----------------------------------------------------------

    public static final ForgeConfigSpec.IntValue ALARM_RANGE = BUILDER
            .comment("[pocketdomain] Blocks a Motion Sensor looks around for anyone who is not its owner or "
                    + "one of the owner's guests.")
            .defineInRange("alarmRange", 8, 2, 32);

    public static final ForgeConfigSpec.IntValue ALARM_COOLDOWN_SECONDS = BUILDER
            .comment("[pocketdomain] Seconds a tripped Motion Sensor stays quiet before it can alert the "
                    + "owner again.")
            .defineInRange("alarmCooldownSeconds", 15, 1, 3600);

    /**
     * Must stay after every define: a value declared below this line would not be part of the
     * built spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private PocketDomainConfig() {
    }

    /**
     * Rounds the configured spacing down to a whole number of chunks, as the setting's own text
     * requires, because Forge checks only the range and not the multiple.
     */
    public static int gridSpacing() {
        // Falls back to 512 before the spec loads; each fallback here repeats the define's default
        // and must be kept equal to it.
        int spacing = SPEC.isLoaded() ? GRID_SPACING.get() : 512;
        // round down to a multiple of 16, never below 128
        return Math.max(128, spacing - Math.floorMod(spacing, 16));
    }

    /**
     * Returned as-is; the 0 to 220 range is the only limit applied.
     */
    public static int boxBaseY() {
        return SPEC.isLoaded() ? BOX_BASE_Y.get() : 128;
    }

    /**
     * Fallback 22 is the same as the define's minimum and default.
     */
    public static int boxHeight() {
        return SPEC.isLoaded() ? BOX_HEIGHT.get() : 22;
    }

    /**
     * Fallback 1 means one grass layer with no dirt beneath.
     */
    public static int groundLayers() {
        return SPEC.isLoaded() ? GROUND_LAYERS.get() : 1;
    }

    /**
     * Already in ticks, so there is no multiplication by 20, unlike cooldownTicks().
     */
    public static int transitTicks() {
        return SPEC.isLoaded() ? TRANSIT_TICKS.get() : 40;
    }

    /**
     * Seconds times 20 ticks; the default of 60 gives 1200.
     */
    public static int cooldownTicks() {
        return (SPEC.isLoaded() ? COOLDOWN_SECONDS.get() : 60) * 20;
    }

    /**
     * Short-circuits: while unloaded the result is true without touching the value, and once
     * loaded the stored value decides.
     */
    public static boolean guestsMayBuild() {
        return !SPEC.isLoaded() || GUESTS_MAY_BUILD.get();
    }

    /**
     * Same pattern as guestsMayBuild(): defaults to true until the spec loads.
     */
    public static boolean blockHostileSpawns() {
        return !SPEC.isLoaded() || BLOCK_HOSTILE_SPAWNS.get();
    }

    /**
     * Same unloaded-means-true pattern as the other boolean accessors.
     */
    public static boolean portalOwnerEntry() {
        return !SPEC.isLoaded() || PORTAL_OWNER_ENTRY.get();
    }

    /**
     * Same unloaded-means-true pattern as the other boolean accessors.
     */
    public static boolean hackEnabled() {
        return !SPEC.isLoaded() || HACK_ENABLED.get();
    }

    /**
     * Returns the base size for a vault or Tiny Domain pad; the per-tier increase is applied
     * elsewhere.
     */
    public static int hackGridSize() {
        return SPEC.isLoaded() ? HACK_GRID_SIZE.get() : 5;
    }

    /**
     * Returns the base buffer length for a vault or Tiny Domain pad.
     */
    public static int hackBufferSize() {
        return SPEC.isLoaded() ? HACK_BUFFER_SIZE.get() : 6;
    }

    /**
     * Fallback 1 allows one restart after the first run.
     */
    public static int hackRetries() {
        return SPEC.isLoaded() ? HACK_RETRIES.get() : 1;
    }

    /**
     * Seconds times 20; 90 seconds gives 1800 ticks.
     */
    public static int hackTicks() {
        return (SPEC.isLoaded() ? HACK_SECONDS.get() : 90) * 20;
    }

    /**
     * Blocks, not ticks.
     */
    public static int hackRange() {
        return SPEC.isLoaded() ? HACK_RANGE.get() : 6;
    }

    /**
     * Seconds times 20; 300 seconds gives 6000 ticks, and 0 gives no lockout time at all.
     */
    public static int hackLockoutTicks() {
        return (SPEC.isLoaded() ? HACK_LOCKOUT_SECONDS.get() : 300) * 20;
    }

    /**
     * Seconds times 20; the default gives 6000 ticks.
     */
    public static int breachTicks() {
        return (SPEC.isLoaded() ? BREACH_SECONDS.get() : 300) * 20;
    }

    /**
     * Seconds times 20; the default of 120 seconds gives 2400 ticks.
     */
    public static int vaultOpenTicks() {
        return (SPEC.isLoaded() ? VAULT_OPEN_SECONDS.get() : 120) * 20;
    }

    /**
     * Already in ticks; callers that show seconds divide by 20, so the default of 60 is shown as
     * 3.
     */
    public static int breachChargeFuseTicks() {
        return SPEC.isLoaded() ? BREACH_CHARGE_FUSE_TICKS.get() : 60;
    }

    /**
     * The cast applies to either branch, so the unloaded fallback 0.25 is also returned as a
     * float.
     */
    public static float breachChargeFailChance() {
        return (float) (SPEC.isLoaded() ? BREACH_CHARGE_FAIL_CHANCE.get() : 0.25D);
    }

    /**
     * Blocks, returned unchanged.
     */
    public static int alarmRange() {
        return SPEC.isLoaded() ? ALARM_RANGE.get() : 8;
    }

    /**
     * Seconds times 20; the default of 15 seconds gives 300 ticks.
     */
    public static int alarmCooldownTicks() {
        return (SPEC.isLoaded() ? ALARM_COOLDOWN_SECONDS.get() : 15) * 20;
    }
}
