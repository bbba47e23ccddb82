package com.welvatra.pocketdomain.domain;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.network.chat.Component;

/**
 * The four domain sizes. Tiny, big, and expansion domains carry a core and a tree; the personal
 * tier carries neither.
 */
public enum DomainTier {
    /** A chamber with no core and no tree. */
    PERSONAL("personal", 20, 12, false),
    /**
     * Declaration order is the chain previous() walks: EXPANSION to BIG to TINY, then none.
     */
    TINY("tiny", 24, 14, true),
    BIG("big", 48, 22, true),
    EXPANSION("expansion", 96, 40, true);

    private final String id;
    private final int size;
    private final int height;
    private final boolean hasCore;

    DomainTier(String id, int size, int height, boolean hasCore) {
        this.id = id;
        this.size = size;
        this.height = height;
        this.hasCore = hasCore;
    }

    public String id() {
        return id;
    }

    public int size() {
        return size;
    }

    /** Default height: personal domains are 12 blocks tall, the other tiers 14-40. */
    public int defaultHeight() {
        return height;
    }

    /** False for the personal tier: it carries no core. */
    public boolean hasCore() {
        return hasCore;
    }

    public boolean isPersonal() {
        return this == PERSONAL;
    }

    /** True for the tiers that raise a tree on the cell's centre block. */
    public boolean hasTree() {
        // This is keyed on PERSONAL rather than hasCore, so any other coreless tier would still
        // get a tree.
        return this != PERSONAL;
    }

    /** The core-carrying tier below this one; empty for the lowest such tier and for personal. */
    public Optional<DomainTier> previous() {
        // Personal has no core, so it has no previous tier.
        if (!hasCore) return Optional.empty();
        for (int index = ordinal() - 1; index >= 0; index--) {
            if (values()[index].hasCore) return Optional.of(values()[index]);
        }
        return Optional.empty();
    }

    public Component displayName() {
        // The id also forms the translation key, so renaming an id needs a matching language
        // entry.
        return Component.m_237115_("domain_tier.fok_pocket_domain." + id);
    }

    public static Optional<DomainTier> byId(String id) {
        // Input is lowercased, so matching ignores case, but ids must stay lowercase to be found.
        // A null id throws.
        String wanted = id.toLowerCase(Locale.ROOT);
        for (DomainTier tier : values()) {
            if (tier.id.equals(wanted)) return Optional.of(tier);
        }
        return Optional.empty();
    }
}
