/*
 * Holds the sensor's owner and the end of its quiet window, and runs the alarm. serverTick scans
 * players near the sensor on every SCAN_INTERVAL-th game tick and clears TRIGGERED from a previous
 * alarm. It passes each player to trip, which filters through isIntruder, sets the next quiet
 * window, raises TRIGGERED, plays two tones, and alerts the owner through Alarms with a location
 * built by whereAmI. The owner and owner name are saved, loaded, and sent in the update tag and
 * packet.
 */
package com.welvatra.pocketdomain.block;

import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.domain.Alarms;
import com.welvatra.pocketdomain.domain.PocketDomainData;
import com.welvatra.pocketdomain.domain.PocketDomains;
import com.welvatra.pocketdomain.domain.PortalHacks;
import com.welvatra.pocketdomain.registry.ModBlockEntities;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Server-side brain of the motion sensor: remembers its owner, ticks a cheap periodic entity scan,
 * and runs the alarm with a cooldown so an intruder doesn't spam the channel every tick.
 */
public class MotionSensorBlockEntity extends BlockEntity {
    /**
     * NBT key for the owner UUID; it is written only when an owner exists.
     */
    private static final String TAG_OWNER = "Owner";
    /**
     * NBT key for the owner's display name; it is always written.
     */
    private static final String TAG_OWNER_NAME = "OwnerName";

    /** Scan for intruders every N ticks. */
    private static final int SCAN_INTERVAL = 10;

    /**
     * Stays null until setOwner; while null, both trip and isIntruder return false.
     */
    @Nullable private UUID owner;
    private String ownerName = "";

    /**
     * Game time before which serverTick and trip do nothing; it is not written by m_183515_, so
     * after a load it starts again at 0.
     */
    private long quietUntil = 0L;

    public MotionSensorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MOTION_SENSOR.get(), pos, state);
    }

    public Optional<UUID> owner() {
        return Optional.ofNullable(owner);
    }

    public String ownerName() {
        return ownerName;
    }

    public void setOwner(UUID owner, String ownerName) {
        this.owner = owner;
        this.ownerName = ownerName;
        m_6596_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MotionSensorBlockEntity sensor) {
        // Scans only on a ServerLevel and when game time is a multiple of 10, e.g. at time 1240
        // but not at 1234.
        if (!(level instanceof ServerLevel serverLevel) || level.m_46467_() % SCAN_INTERVAL != 0) return;
        long now = level.m_46467_();
        // Inside the quiet window the TRIGGERED reset is skipped too, so the flag stays true until
        // the first scan after the window ends.
        if (now < sensor.quietUntil) return;

        if (state.m_61143_(MotionSensorBlock.TRIGGERED)) {
            level.m_7731_(pos, state.m_61124_(MotionSensorBlock.TRIGGERED, false), 3);
        }

        int range = PocketDomainConfig.alarmRange();
        // The search area is the block's own box expanded by the configured range.
        AABB area = new AABB(pos).m_82400_(range);
        List<ServerPlayer> intruders = serverLevel.m_45976_(ServerPlayer.class, area);
        for (ServerPlayer intruder : intruders) {
            // Stops at the first player for whom trip fires; rejected players are skipped and the
            // loop moves on.
            if (sensor.trip(intruder)) return; // One alarm per cooldown window.
        }
    }

    /**
     * @return true if the alarm actually fired (intruder present, outside the quiet window).
     */
    public boolean trip(ServerPlayer intruder) {
        // Without a level or an owner there is no one to alert.
        if (f_58857_ == null || owner == null) return false;
        // The quiet-window check is repeated here because trip is public and can be called outside
        // serverTick.
        if (!isIntruder(intruder) || f_58857_.m_46467_() < quietUntil) return false;

        // For example, firing at time 1240 with a cooldown of 200 sets quietUntil to 1440, so no
        // alarm fires before then.
        quietUntil = f_58857_.m_46467_() + PocketDomainConfig.alarmCooldownTicks();
        m_6596_();

        BlockState state = m_58900_();
        // TRIGGERED is set only if the current state has the property.
        if (state.m_61138_(MotionSensorBlock.TRIGGERED)) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(MotionSensorBlock.TRIGGERED, true), 3);
        }

        // Two-tone alert sound at the sensor.
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11699_, SoundSource.BLOCKS, 1f, 1.6f);
        // The second tone uses the same sound at a lower pitch of 1.2, after 1.6.
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11699_, SoundSource.BLOCKS, 1f, 1.2f);

        // Describe where the sensor is.
        Component where = whereAmI();
        // The message arguments are the intruder's name, the sensor's x, y and z, and the location
        // text.
        Component text = Component.m_237110_("message.fok_pocket_domain.alarm.tripped",
                intruder.m_36316_().getName(), f_58858_.m_123341_(), f_58858_.m_123342_(),
                f_58858_.m_123343_(), where)
                .m_130940_(ChatFormatting.RED);
        // The alert is addressed by owner UUID through the intruder's server, so the owner does
        // not have to be near the sensor.
        Alarms.alert(intruder.f_8924_, owner, text);
        return true;
    }

    public boolean isIntruder(ServerPlayer player) {
        // The owner, players for whom m_5833_ is true, and the case of no owner never count as
        // intruders.
        if (owner == null || player.m_5833_() || player.m_20148_().equals(owner)) return false;
        // Players marked as ghosts by PortalHacks are ignored.
        if (PortalHacks.isGhost(player.m_20148_())) return false;
        // Guests of the owner's domain are expected — the alarm is for everyone else.
        return !PocketDomains.data(player.f_8924_)
                .isGuest(owner, player.m_20148_());
    }

    private Component whereAmI() {
        // A domain name is used only when the sensor is in a pocket level and a domain is found at
        // its position.
        if (f_58857_ instanceof ServerLevel serverLevel && PocketDomains.isPocket(serverLevel)) {
            Optional<PocketDomainData.Domain> domain = PocketDomains.domainAt(serverLevel.m_7654_(), f_58858_);
            if (domain.isPresent()) {
                // It names the domain as the owner's own or as another player's, including the
                // tier's display name.
                return domain.get().isOwner(owner)
                        ? Component.m_237110_("message.fok_pocket_domain.alarm.your_domain", domain.get().tier().displayName())
                        : Component.m_237110_("message.fok_pocket_domain.alarm.their_domain", domain.get().ownerName(), domain.get().tier().displayName());
            }
        }
        // Otherwise it falls back to the path of the level's dimension key, or "?" when there is
        // no level.
        return Component.m_237113_(f_58857_ == null ? "?" : f_58857_.m_46472_().m_135782_().m_135815_());
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Omitting the owner key when there is no owner is what lets the loader restore null.
        if (owner != null) tag.m_128362_(TAG_OWNER, owner);
        tag.m_128359_(TAG_OWNER_NAME, ownerName);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing owner key loads as null, matching how the save writes it.
        owner = tag.m_128403_(TAG_OWNER) ? tag.m_128342_(TAG_OWNER) : null;
        ownerName = tag.m_128461_(TAG_OWNER_NAME);
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag carries the same owner data produced by saving.
        return m_187482_();
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this entity, so clients receive the owner fields as well.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
