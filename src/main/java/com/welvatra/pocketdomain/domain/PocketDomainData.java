/*
 * Keeps every pocket domain, owner record, tier unlock, guest list and saved return point for the
 * server, and reads and writes them as NBT. get asks the storage of the server's m_129783_ level
 * for this data by DATA_NAME, handing it load for a saved copy and the private constructor
 * otherwise. Owner records are made on first touch by owner(), and each Domain holds a reference
 * to its owner's guest map, so a grant or revoke is seen at once by every tier domain of that
 * owner. create, remove, unlock, relock, revoke and clearReturnPoint call m_77762_ only on a real
 * change, while grant and setReturnPoint call it every time.
 */
package com.welvatra.pocketdomain.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

/**
 * All pocket domains, owners, guest lists, unlocks and return points.
 *
 * One owner has at most one pocket domain per {@link DomainTier}. A domain can
 * only be one of the owner's tiers, and the guest list is one per OWNER,
 * shared across all of that owner's domains.
 *
 * Migration: legacy domains that lack a "Tier" tag are Bigs, their guest list
 * is carried up to the owner, and their owner is unlocked for both tiers.
 */
public final class PocketDomainData extends SavedData {

    /**
     * Key under which get looks this data up; a different value would not find data stored under
     * the old one.
     */
    private static final String DATA_NAME = "fok_pocket_domains";
    /**
     * Tag keys shared by load and m_7176_; renaming one stops data written under the old key from
     * being read, and a missing TAG_TIER is what marks a domain as legacy.
     */
    private static final String TAG_DOMAINS = "Domains";
    private static final String TAG_OWNERS = "Owners";
    private static final String TAG_RETURNS = "Returns";
    private static final String TAG_NEXT_INDEX = "NextIndex";
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_OWNER_NAME = "OwnerName";
    private static final String TAG_TIER = "Tier";
    private static final String TAG_UNLOCKED = "Unlocked";
    private static final String TAG_INDEX = "Index";
    private static final String TAG_ORIGIN = "Origin";
    private static final String TAG_GROUND = "GroundLayers";
    private static final String TAG_HEIGHT = "Height";
    private static final String TAG_SIZE = "Size";
    private static final String TAG_GUESTS = "Guests";
    private static final String TAG_ID = "Id";
    private static final String TAG_NAME = "Name";
    private static final String TAG_PLAYER = "Player";
    private static final String TAG_DIMENSION = "Dimension";
    private static final String TAG_X = "X";
    private static final String TAG_Y = "Y";
    private static final String TAG_Z = "Z";
    private static final String TAG_YAW = "Yaw";
    private static final String TAG_PITCH = "Pitch";

    /** One owner: their unlocks, their guest list, and their tier domains. */
    private static final class Owner {
        private final UUID id;
        /**
         * Mutable so owner() can refresh it; it stays null if the first touch passed a null name.
         */
        private String name;
        /**
         * Guest id to the name given at grant time, in insertion order; every Domain of this owner
         * holds this same map, so it must be changed in place and never replaced.
         */
        private final Map<UUID, String> guests = new LinkedHashMap<>();
        /**
         * An EnumSet iterates in enum order, so unlocked() and the saved Unlocked list follow
         * DomainTier declaration order, not the order of unlocking.
         */
        private final Set<DomainTier> unlocked = EnumSet.noneOf(DomainTier.class);
        /**
         * The map key allows at most one domain per tier; create returns the existing entry
         * instead of replacing it.
         */
        private final Map<DomainTier, Domain> domains = new EnumMap<>(DomainTier.class);

        Owner(UUID id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A stored domain. The guest map is the owner's, shared by reference. */
    public static final class Domain {
        private final UUID owner;
        /**
         * Copied from the owner's name when the domain is built and not updated when owner() later
         * refreshes that name.
         */
        private final String ownerName;
        private final DomainTier tier;
        /**
         * Slot number taken from nextIndex at creation and saved, so load can keep nextIndex above
         * it.
         */
        private final int index;
        private final BlockPos origin;
        private final int groundLayers;
        private final int size;
        private final int height;
        /**
         * The owner's guest map itself, not a copy.
         */
        private final Map<UUID, String> guests;

        Domain(UUID owner, String ownerName, DomainTier tier, int index,
                BlockPos origin, int groundLayers, int size, int height,
                Map<UUID, String> guests) {
            this.owner = owner;
            this.ownerName = ownerName;
            this.tier = tier;
            this.index = index;
            this.origin = origin;
            this.groundLayers = groundLayers;
            this.size = size;
            this.height = height;
            this.guests = guests;
        }

        public UUID owner() {
            return owner;
        }

        public String ownerName() {
            return ownerName;
        }

        public DomainTier tier() {
            return tier;
        }

        public int index() {
            return index;
        }

        public BlockPos origin() {
            return origin;
        }

        public int groundLayers() {
            return groundLayers;
        }

        public int size() {
            return size;
        }

        public int height() {
            return height;
        }

        /**
         * Read-only view over the live shared map, so later grants and revokes show through it.
         */
        public Map<UUID, String> guests() {
            return Collections.unmodifiableMap(guests);
        }

        public boolean isGuest(UUID player) {
            return guests.containsKey(player);
        }

        public boolean isOwner(UUID player) {
            return owner.equals(player);
        }

        /**
         * These geometry queries pass stored fields to DomainLayout; contains, isInterior and
         * isShell use size and height, while the fixture, podium and placement methods use
         * groundLayers in place of height.
         */
        public boolean contains(BlockPos pos) {
            return DomainLayout.contains(origin, size, height, pos);
        }

        public boolean isInterior(BlockPos pos) {
            return DomainLayout.isInterior(origin, size, height, pos);
        }

        public boolean isShell(BlockPos pos) {
            return DomainLayout.isShell(origin, size, height, pos);
        }

        public boolean isFixture(BlockPos pos) {
            return DomainLayout.isFixture(origin, size, groundLayers, pos);
        }

        public boolean isPodium(BlockPos pos) {
            return DomainLayout.isPodium(origin, size, groundLayers, pos);
        }

        public int standY() {
            return DomainLayout.standY(origin, groundLayers);
        }

        public BlockPos treeBase() {
            return DomainLayout.treeBase(origin, size, groundLayers);
        }

        public BlockPos gatePos() {
            return DomainLayout.gatePos(origin, size, groundLayers);
        }

        public Vec3 arrival() {
            return DomainLayout.arrival(origin, size, groundLayers);
        }
    }

    /** A saved position and facing to send a player back to. */
    public record ReturnPoint(ResourceKey<Level> dimension, Vec3 position, float yaw, float pitch) {
        /**
         * Carries the same dimension, position and facing over unchanged.
         */
        public Destination toDestination() {
            return new Destination(dimension, position, yaw, pitch);
        }
    }

    /**
     * Insertion order decides which domain domainAt and domainUnderColumn return when footprints
     * overlap, and the order of the saved lists.
     */
    private final Map<UUID, Owner> owners = new LinkedHashMap<>();
    /**
     * At most one point per player; a new one replaces the old.
     */
    private final Map<UUID, ReturnPoint> returnPoints = new LinkedHashMap<>();
    /**
     * Next free slot; it only grows, so a removed domain's index is never handed out again, and
     * load raises it past every loaded index.
     */
    private int nextIndex = 0;

    private PocketDomainData() {
    }

    /**
     * Passes load and the constructor to m_164861_ on the storage of the m_129783_ level, keyed by
     * DATA_NAME.
     */
    public static PocketDomainData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                PocketDomainData::load, PocketDomainData::new, DATA_NAME);
    }

    /** Creates the owner record on first touch and keeps the name fresh. */
    private Owner owner(UUID id, String name) {
        // A new owner keeps the given name even when it is null or empty; a later call replaces it
        // only with a non-empty, different name.
        Owner owner = owners.computeIfAbsent(id, key -> new Owner(key, name));
        if (name != null && !name.isEmpty() && !name.equals(owner.name)) {
            owner.name = name;
        }
        return owner;
    }

    // ---- domains ----

    public Optional<Domain> domain(UUID owner, DomainTier tier) {
        Owner record = owners.get(owner);
        return record == null ? Optional.empty()
                : Optional.ofNullable(record.domains.get(tier));
    }

    public List<Domain> domainsOf(UUID owner) {
        Owner record = owners.get(owner);
        // Immutable copy in tier declaration order; empty for an unknown owner.
        return record == null ? List.of() : List.copyOf(record.domains.values());
    }

    public List<Domain> all() {
        // New mutable list of every domain, grouped by owner in insertion order.
        List<Domain> all = new ArrayList<>();
        for (Owner owner : owners.values()) {
            all.addAll(owner.domains.values());
        }
        return all;
    }

    public int count() {
        int count = 0;
        for (Owner owner : owners.values()) {
            count += owner.domains.size();
        }
        return count;
    }

    /**
     * Linear scan; the first domain containing pos wins, in owner insertion order, then tier
     * order.
     */
    public Optional<Domain> domainAt(BlockPos pos) {
        for (Owner owner : owners.values()) {
            for (Domain domain : owner.domains.values()) {
                if (domain.contains(pos)) {
                    return Optional.of(domain);
                }
            }
        }
        return Optional.empty();
    }

    /** Any tier's flat footprint under this XZ column. */
    public Optional<Domain> domainUnderColumn(int x, int z) {
        // Tests only the XZ footprint from origin and size, so any y matches, unlike domainAt.
        for (Owner owner : owners.values()) {
            for (Domain domain : owner.domains.values()) {
                if (DomainLayout.coversColumn(domain.origin(), domain.size(), x, z)) {
                    return Optional.of(domain);
                }
            }
        }
        return Optional.empty();
    }

    /** Assigns the owner their next free slot for this tier. Idempotent per (owner, tier). */
    public Domain create(UUID owner, String ownerName, DomainTier tier,
            int spacing, int baseY, int groundLayers, int height) {
        // The record is made and its name refreshed even when the tier already has a domain;
        // spacing, baseY, groundLayers and height are then ignored and the stored domain comes
        // back unchanged.
        Owner record = owner(owner, ownerName);
        Domain existing = record.domains.get(tier);
        if (existing != null) {
            return existing;
        }
        // Shared across all owners and tiers: with nextIndex at 3 this domain gets slot 3 and the
        // next create of any owner gets 4.
        int index = nextIndex++;
        // tier.size() fixes the size, and record.guests is passed by reference so the new domain
        // shares the owner's list.
        Domain domain = new Domain(owner, record.name, tier, index,
                DomainLayout.originFor(index, spacing, baseY),
                groundLayers, tier.size(), height, record.guests);
        record.domains.put(tier, domain);
        m_77762_();
        return domain;
    }

    /** Removes this tier's domain record. */
    public Optional<Domain> remove(UUID owner, DomainTier tier) {
        // Only the tier's entry goes; the owner record, unlocks, guests and nextIndex stay as they
        // are.
        Owner record = owners.get(owner);
        Domain removed = record == null ? null : record.domains.remove(tier);
        if (removed != null) {
            m_77762_();
        }
        return Optional.ofNullable(removed);
    }

    // ---- tier unlocks ----

    public boolean isUnlocked(UUID owner, DomainTier tier) {
        Owner record = owners.get(owner);
        return record != null && record.unlocked.contains(tier);
    }

    public List<DomainTier> unlocked(UUID owner) {
        Owner record = owners.get(owner);
        // Immutable copy in enum order; empty for an unknown owner.
        return record == null ? List.of() : List.copyOf(record.unlocked);
    }

    /** Returns true only if the tier was newly unlocked. */
    public boolean unlock(UUID owner, String ownerName, DomainTier tier) {
        // Creates the owner record if needed, even when the tier was already unlocked.
        boolean added = owner(owner, ownerName).unlocked.add(tier);
        if (added) {
            m_77762_();
        }
        return added;
    }

    /** Forgets an unlock. The tier's domain (if any) stays. */
    public boolean relock(UUID owner, DomainTier tier) {
        // An unknown owner returns false without a record being created.
        Owner record = owners.get(owner);
        boolean removed = record != null && record.unlocked.remove(tier);
        if (removed) {
            m_77762_();
        }
        return removed;
    }

    // ---- guests (one list per owner, shared across their tier domains) ----

    public Map<UUID, String> guests(UUID owner) {
        Owner record = owners.get(owner);
        // Read-only live view of the owner's map; Map.of() for an unknown owner.
        return record == null
                ? Map.of()
                : Collections.unmodifiableMap(record.guests);
    }

    public boolean isGuest(UUID owner, UUID player) {
        Owner record = owners.get(owner);
        return record != null && record.guests.containsKey(player);
    }

    /** Returns true only if the player was not already a guest of the owner. */
    public boolean grant(UUID owner, String ownerName, UUID guest, String guestName) {
        // A self-grant is refused before any owner record is created, so nothing changes and false
        // is returned.
        if (owner.equals(guest)) {
            return false;
        }
        // put replaces the stored name of an existing guest, so a re-grant refreshes the name but
        // returns false.
        boolean added = owner(owner, ownerName).guests.put(guest, guestName) == null;
        m_77762_(); // name refresh or a new grant
        return added;
    }

    public boolean revoke(UUID owner, UUID guest) {
        Owner record = owners.get(owner);
        // m_77762_ runs only when a guest entry was actually removed.
        if (record != null && record.guests.remove(guest) != null) {
            m_77762_();
            return true;
        }
        return false;
    }

    /** Every owner who lists the player as a guest. */
    public List<UUID> ownersOpenTo(UUID player) {
        // Scans every owner; the result follows owner insertion order.
        List<UUID> open = new ArrayList<>();
        for (Owner owner : owners.values()) {
            if (owner.guests.containsKey(player)) {
                open.add(owner.id);
            }
        }
        return open;
    }

    public String ownerName(UUID owner) {
        Owner record = owners.get(owner);
        // Empty string for an unknown owner; a record created with a null name returns null.
        return record == null ? "" : record.name;
    }

    // ---- return points ----

    public void setReturnPoint(UUID player, ReturnPoint point) {
        // Replaces any earlier point for the player and always calls m_77762_.
        returnPoints.put(player, point);
        m_77762_();
    }

    public Optional<ReturnPoint> returnPoint(UUID player) {
        return Optional.ofNullable(returnPoints.get(player));
    }

    public void clearReturnPoint(UUID player) {
        // Calls m_77762_ only when a point existed.
        if (returnPoints.remove(player) != null) {
            m_77762_();
        }
    }

    // ---- persistence ----

    public static PocketDomainData load(CompoundTag tag) {
        PocketDomainData data = new PocketDomainData();
        // A missing NextIndex reads as 0; the domain loop below raises it past every loaded index
        // anyway.
        data.nextIndex = tag.m_128451_(TAG_NEXT_INDEX);
        // List type 10 is NBT compound; owners are read before domains, so each domain attaches to
        // a record that already holds its guests and unlocks.
        for (Tag entry : tag.m_128437_(TAG_OWNERS, 10)) {
            CompoundTag ownerTag = (CompoundTag) entry;
            Owner owner = data.owner(ownerTag.m_128342_(TAG_OWNER),
                    ownerTag.m_128461_(TAG_OWNER_NAME));
            readGuests(ownerTag, owner);
            // Type 8 is NBT string; ids that DomainTier.byId does not know are dropped.
            for (Tag tierEntry : ownerTag.m_128437_(TAG_UNLOCKED, 8)) {
                DomainTier.byId(tierEntry.m_7916_()).ifPresent(owner.unlocked::add);
            }
        }
        for (Tag entry : tag.m_128437_(TAG_DOMAINS, 10)) {
            CompoundTag domainTag = (CompoundTag) entry;
            // Legacy domain (no tier tag): treated as a Big.
            boolean legacy = !domainTag.m_128441_(TAG_TIER);
            // An unknown tier id also falls back to BIG; if that owner already has a BIG, the put
            // below replaces it, so the later list entry wins.
            DomainTier tier = legacy
                    ? DomainTier.BIG
                    : DomainTier.byId(domainTag.m_128461_(TAG_TIER)).orElse(DomainTier.BIG);
            // Going through owner() gives a domain whose owner has no Owners entry a record, and a
            // non-empty saved OwnerName replaces the name read from the owner list.
            Owner owner = data.owner(domainTag.m_128342_(TAG_OWNER),
                    domainTag.m_128461_(TAG_OWNER_NAME));
            if (legacy) {
                // Pre-tier migration: the domain's guest list moves to the
                // owner, and both tiers are unlocked for that owner.
                readGuests(domainTag, owner);
                owner.unlocked.add(DomainTier.TINY);
                owner.unlocked.add(DomainTier.BIG);
            }
            Domain domain = new Domain(owner.id, owner.name, tier,
                    domainTag.m_128451_(TAG_INDEX),
                    NbtUtils.m_129239_(domainTag.m_128469_(TAG_ORIGIN)),
                    // Clamped to at least one ground layer.
                    Math.max(1, domainTag.m_128451_(TAG_GROUND)),
                    domainTag.m_128441_(TAG_SIZE) ? domainTag.m_128451_(TAG_SIZE) : DomainLayout.LEGACY_SIZE,
                    domainTag.m_128441_(TAG_HEIGHT) ? domainTag.m_128451_(TAG_HEIGHT) : DomainLayout.LEGACY_HEIGHT,
                    owner.guests);
            owner.domains.put(tier, domain);
            // A stored NextIndex of 2 and a domain at index 5 leave nextIndex at 6.
            data.nextIndex = Math.max(data.nextIndex, domain.index() + 1);
        }
        for (Tag entry : tag.m_128437_(TAG_RETURNS, 10)) {
            CompoundTag returnTag = (CompoundTag) entry;
            // The dimension string is parsed back into a level key; position is read as doubles
            // and facing as floats, matching what m_7176_ writes.
            data.returnPoints.put(returnTag.m_128342_(TAG_PLAYER), new ReturnPoint(
                    ResourceKey.m_135785_(Registries.f_256858_,
                            new ResourceLocation(returnTag.m_128461_(TAG_DIMENSION))),
                    new Vec3(returnTag.m_128459_(TAG_X), returnTag.m_128459_(TAG_Y),
                            returnTag.m_128459_(TAG_Z)),
                    returnTag.m_128457_(TAG_YAW), returnTag.m_128457_(TAG_PITCH)));
        }
        return data;
    }

    /**
     * Adds into the owner's map without clearing it, which lets both owner entries and legacy
     * domain tags feed the same list.
     */
    private static void readGuests(CompoundTag tag, Owner owner) {
        for (Tag guestEntry : tag.m_128437_(TAG_GUESTS, 10)) {
            CompoundTag guestTag = (CompoundTag) guestEntry;
            owner.guests.put(guestTag.m_128342_(TAG_ID), guestTag.m_128461_(TAG_NAME));
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // One pass writes both lists: each owner adds one Owners entry carrying guests and
        // unlocks, plus one Domains entry per tier domain, so an owner with no domains still keeps
        // its guests and unlocks.
        tag.m_128405_(TAG_NEXT_INDEX, nextIndex);
        ListTag ownerList = new ListTag();
        ListTag domains = new ListTag();
        for (Owner owner : owners.values()) {
            CompoundTag ownerTag = new CompoundTag();
            ownerTag.m_128362_(TAG_OWNER, owner.id);
            ownerTag.m_128359_(TAG_OWNER_NAME, owner.name);
            ListTag guests = new ListTag();
            owner.guests.forEach((id, name) -> {
                CompoundTag guestTag = new CompoundTag();
                guestTag.m_128362_(TAG_ID, id);
                guestTag.m_128359_(TAG_NAME, name);
                guests.add(guestTag);
            });
            ownerTag.m_128365_(TAG_GUESTS, guests);
            ListTag unlocked = new ListTag();
            owner.unlocked.forEach(tier -> unlocked.add(StringTag.m_129297_(tier.id())));
            ownerTag.m_128365_(TAG_UNLOCKED, unlocked);
            ownerList.add(ownerTag);
            for (Domain domain : owner.domains.values()) {
                CompoundTag domainTag = new CompoundTag();
                domainTag.m_128362_(TAG_OWNER, domain.owner());
                // The domain's own ownerName is written, and load uses it to refresh the owner
                // record.
                domainTag.m_128359_(TAG_OWNER_NAME, domain.ownerName());
                // Tier is always written, so a reloaded domain is never treated as legacy again.
                domainTag.m_128359_(TAG_TIER, domain.tier().id());
                domainTag.m_128405_(TAG_INDEX, domain.index());
                domainTag.m_128365_(TAG_ORIGIN, NbtUtils.m_129224_(domain.origin()));
                domainTag.m_128405_(TAG_GROUND, domain.groundLayers());
                domainTag.m_128405_(TAG_SIZE, domain.size());
                domainTag.m_128405_(TAG_HEIGHT, domain.height());
                domains.add(domainTag);
            }
        }
        tag.m_128365_(TAG_OWNERS, ownerList);
        tag.m_128365_(TAG_DOMAINS, domains);

        // One entry per player, in the map's insertion order.
        ListTag returns = new ListTag();
        returnPoints.forEach((player, point) -> {
            CompoundTag returnTag = new CompoundTag();
            returnTag.m_128362_(TAG_PLAYER, player);
            // The key's location is written as text, which load turns back into a
            // ResourceLocation.
            returnTag.m_128359_(TAG_DIMENSION, point.dimension().m_135782_().toString());
            returnTag.m_128347_(TAG_X, point.position().f_82479_);
            returnTag.m_128347_(TAG_Y, point.position().f_82480_);
            returnTag.m_128347_(TAG_Z, point.position().f_82481_);
            returnTag.m_128350_(TAG_YAW, point.yaw());
            returnTag.m_128350_(TAG_PITCH, point.pitch());
            returns.add(returnTag);
        });
        tag.m_128365_(TAG_RETURNS, returns);
        return tag;
    }
}
