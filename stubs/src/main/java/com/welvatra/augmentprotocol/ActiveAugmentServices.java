// Stand-in for Augment Protocol's ActiveAugmentServices: access to the protocol's shared services.
package com.welvatra.augmentprotocol;

public final class ActiveAugmentServices {
    private static final CooldownManager COOLDOWNS = new CooldownManager();

    private ActiveAugmentServices() {
    }

    /** The one cooldown manager. */
    public static CooldownManager cooldownManager() {
        return COOLDOWNS;
    }
}
