/*
 * Container block entity with a fixed 27-slot inventory, opened as a three-row chest menu, that
 * also records an owner's UUID and display name. The owner data is saved along with the items and
 * read back on load. It is also put in the client update tag, so clients learn the owner without
 * receiving the item stacks. For an ownership change to reach clients at once, setOwner must run
 * on an entity that is already in a level.
 */
package com.welvatra.pocketdomain.block;

import com.welvatra.pocketdomain.registry.ModBlockEntities;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class VaultBlockEntity extends RandomizableContainerBlockEntity {

    /**
     * Sets both the reported container size and the length of every item list this class creates.
     */
    public static final int SLOTS = 27;

    private static final String TAG_OWNER = "Owner";
    private static final String TAG_OWNER_NAME = "OwnerName";

    private NonNullList<ItemStack> items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
    /**
     * Null until setOwner runs or a loaded tag carries an owner UUID.
     */
    @Nullable
    private UUID owner;
    private String ownerName = "";

    public VaultBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VAULT.get(), pos, state);
    }

    /**
     * Empty when no owner is set, so callers never see the null field.
     */
    public Optional<UUID> owner() {
        return Optional.ofNullable(owner);
    }

    public String ownerName() {
        return ownerName;
    }

    /** Sets the owner and pushes the change to clients. */
    public void setOwner(UUID owner, String ownerName) {
        this.owner = owner;
        this.ownerName = ownerName;
        // The fields are assigned first so the dirty mark and the block update below carry the new
        // owner; the block update is what prompts the server to resend this entity's data packet
        // to clients.
        m_6596_();
        // Before the entity is placed in a level, only the fields change.
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public int m_6643_() {
        return SLOTS;
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    @Override
    protected void m_6520_(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.fok_pocket_domain.vault");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return ChestMenu.m_39237_(id, inventory, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // When the tag records a loot table, the table is kept in place of the stacks.
        if (!this.m_59634_(tag)) {
            ContainerHelper.m_18973_(tag, items);
        }
        if (owner != null) {
            tag.m_128362_(TAG_OWNER, owner);
        }
        tag.m_128359_(TAG_OWNER_NAME, ownerName);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh empty list is made first, so slots missing from the tag end up empty rather than
        // keeping old stacks.
        this.items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
        if (!this.m_59631_(tag)) {
            ContainerHelper.m_18980_(tag, items);
        }
        // Clears the owner when the tag has no UUID, so loading can remove ownership.
        this.owner = tag.m_128403_(TAG_OWNER) ? tag.m_128342_(TAG_OWNER) : null;
        this.ownerName = tag.m_128461_(TAG_OWNER_NAME);
    }

    @Override
    public CompoundTag m_5995_() {
        // Only owner data goes to clients; the item stacks stay on the server.
        CompoundTag tag = new CompoundTag();
        if (owner != null) {
            tag.m_128362_(TAG_OWNER, owner);
        }
        tag.m_128359_(TAG_OWNER_NAME, ownerName);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
