package com.welvatra.pocketdomain.block;

import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.registry.ModBlockEntities;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A placed Pocket Portal. Stores who it belongs to and which domain tier it is
 * linked to.
 */
public class PocketPortalBlockEntity extends BlockEntity {
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_OWNER_NAME = "OwnerName";
    private static final String TAG_LINKED = "LinkedTier";

    @Nullable
    private UUID owner;
    /**
     * Empty until an owner is set, and saved even when empty.
     */
    private String ownerName = "";

    /** The tier this portal is linked to, or null when unlinked. Only tiers with a core are kept. */
    @Nullable
    private DomainTier linkedTier;

    public PocketPortalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.POCKET_PORTAL.get(), pos, state);
    }

    public Optional<UUID> owner() {
        return Optional.ofNullable(owner);
    }

    public String ownerName() {
        return ownerName;
    }

    public void setOwner(UUID owner, String name) {
        this.owner = owner;
        this.ownerName = name;
        sync();
    }

    public Optional<DomainTier> linkedTier() {
        return Optional.ofNullable(linkedTier);
    }

    /** Link the portal to a tier; {@code null} unlinks it. Returns whether anything changed. */
    public boolean link(@Nullable DomainTier tier) {
        // Tiers without a core cannot be linked.
        if (tier != null && !tier.hasCore()) {
            return false;
        }
        // Re-linking the same tier, or unlinking an already unlinked portal, returns false and
        // skips sync().
        if (tier == linkedTier) {
            return false;
        }
        linkedTier = tier;
        sync();
        return true;
    }

    /**
     * Marks the entity changed. Once it has a level, it also pushes a block update for the new
     * owner or link.
     */
    private void sync() {
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // No Owner tag is written while unowned, so loading finds no tag and restores null.
        if (owner != null) {
            tag.m_128362_(TAG_OWNER, owner);
        }
        tag.m_128359_(TAG_OWNER_NAME, ownerName);
        if (linkedTier != null) {
            tag.m_128359_(TAG_LINKED, linkedTier.id());
        }
    }

    /**
     * Reading mirrors saving. An unknown tier id reads back as unlinked, like a coreless one, so
     * together with link() linkedTier never holds a tier without a core.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128403_(TAG_OWNER) ? tag.m_128342_(TAG_OWNER) : null;
        ownerName = tag.m_128461_(TAG_OWNER_NAME);
        // A tier without a core is read back as unlinked.
        linkedTier = tag.m_128441_(TAG_LINKED)
                ? DomainTier.byId(tag.m_128461_(TAG_LINKED)).filter(DomainTier::hasCore).orElse(null)
                : null;
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
