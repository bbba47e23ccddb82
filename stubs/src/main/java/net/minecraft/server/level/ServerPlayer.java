// Stand-in for Minecraft's ServerPlayer: a player on the server — connection, messages told, game mode,
// cross-level teleports — and the host's actions for it (use, break, hurt).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    /** A message shown to this player: in chat, or on the action bar. */
    public record Told(Component message, boolean actionBar) {
        @Override
        public String toString() {
            return (actionBar ? "[action bar] " : "") + message.getString();
        }
    }

    /** server */
    public final MinecraftServer f_8924_;
    /** connection: the network link to this player's client, null for players without one */
    @Nullable
    public ServerGamePacketListenerImpl f_8906_;
    /** Host-internal: every message shown to this player, in order. */
    public final List<Told> told = new ArrayList<>();
    private boolean spectator;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** serverLevel: the level this player is in */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** displayClientMessage: records the message for chat or the action bar */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        told.add(new Told(message, actionBar));
    }

    /** sendSystemMessage: records a chat message */
    public void m_213846_(Component message) {
        told.add(new Told(message, false));
    }

    /** Host-internal: switches creative mode (instant building). */
    public void setCreative(boolean creative) { m_150110_().f_35937_ = creative; }

    /** Host-internal: switches spectator mode. */
    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    /** isSpectator: in spectator mode */
    @Override
    public boolean m_5833_() { return spectator; }

    /** Host-internal: the permission level from the server's op list. */
    public int getPermissionLevel() { return f_8924_.m_6846_().getPermissionLevel(m_20148_()); }

    /** hasPermissions: op level at least the given one */
    @Override
    public boolean m_20310_(int level) { return getPermissionLevel() >= level; }

    /** createCommandSourceStack: a command source acting as this player */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(f_8924_, this, m_36316_().getName(), getPermissionLevel());
    }

    /**
     * getRespawnPosition: the bed or anchor this player respawns at, null for world spawn. Nobody sleeps in
     * the stand-in, so no player has one.
     */
    @Nullable
    public BlockPos m_8961_() { return null; }

    /** getRespawnAngle: the facing at the respawn point (none is set) */
    public float m_8962_() { return 0.0F; }

    /** getRespawnDimension: the level of the respawn point, the overworld while none is set */
    public ResourceKey<Level> m_8963_() { return Level.f_46428_; }

    /** isRespawnForced: respawn there even without a bed (no point is set) */
    public boolean m_8964_() { return false; }

    /** teleportTo another (or the same) level, with rotation */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            level.addEntity(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    /**
     * Host action: right-click on a block. Unless sneaking with an item, the block's use runs first; if that
     * did not take the click, the held stack's useOn does.
     */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = m_21120_(hand);
        Level level = m_9236_();
        if (!(m_6144_() && !stack.m_41619_())) {
            InteractionResult result = level.m_8055_(hit.m_82425_()).m_60664_(level, this, hand, hit);
            if (result.consumesAction()) return result;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41661_(new UseOnContext(this, hand, hit));
    }

    /** Host action: right-click in the air with the held item; the hand gets the resulting stack. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = m_21120_(hand).m_41682_(m_9236_(), this, hand);
        if (result.getObject() != m_21120_(hand)) setItemInHand(hand, result.getObject());
        return result;
    }

    /**
     * Host action: breaks the block at pos. Refused (false) for air, when the block cannot be mined by this
     * player (destroy progress 0, unless in creative), or when the BreakEvent is cancelled.
     */
    public boolean breakBlock(BlockPos pos) {
        Level level = m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || (!m_150110_().f_35937_ && state.m_60625_(this, level, pos) <= 0.0F)) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, this))) return false;
        return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
