package com.welvatra.pocketdomain.domain;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Delivers alarm messages to a domain owner. An owner who is online gets the message at once;
 * for an owner who is offline the message is held and delivered in one batch on their next
 * join, keeping only the newest {@link #KEEP} if it piles up.
 * <p>
 * Held in memory only, so held messages do not survive a server restart.
 */
@Mod.EventBusSubscriber(modid = "fok_pocket_domain", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class Alarms {

    /** Most messages held per offline owner; older ones are dropped. */
    public static final int KEEP = 20;

    /**
     * Each queue is guarded by synchronizing on the queue itself. The concurrent map only makes
     * creating and removing whole queues atomic.
     */
    private static final Map<UUID, Deque<Component>> PENDING = new ConcurrentHashMap<>();

    private Alarms() {
    }

    /**
     * Sends the owner the message now, or holds it until they next join.
     */
    public static void alert(MinecraftServer server, UUID owner, Component message) {
        // The message goes out at once only if the owner is on this server now; otherwise it falls
        // through and is held.
        ServerPlayer online = server.m_6846_().m_11259_(owner);
        if (online != null) {
            online.m_5661_(message, false);
            return;
        }
        // Held inside compute, so a join that removes the queue cannot orphan this message.
        PENDING.compute(owner, (id, held) -> {
            Deque<Component> queue = held == null ? new ArrayDeque<>() : held;
            synchronized (queue) {
                queue.addLast(message);
                // Trimming from the front keeps the newest KEEP: the 21st held message pushes out
                // the first.
                while (queue.size() > KEEP) {
                    queue.removeFirst();
                }
            }
            return queue;
        });
    }

    /** What would be read on join, oldest first. */
    public static List<Component> pending(UUID owner) {
        Deque<Component> queue = PENDING.get(owner);
        if (queue == null) {
            return List.of();
        }
        synchronized (queue) {
            // A copy made under the lock, so the caller never sees the queue change while reading
            // it.
            return new ArrayList<>(queue);
        }
    }

    /** Drops every held message. */
    public static void clearAll() {
        PENDING.clear();
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Removed rather than read, so each held message is delivered only once. An alert that
        // arrives after this starts a new queue for the next join.
        Deque<Component> queue = PENDING.remove(player.m_20148_());
        if (queue == null || queue.isEmpty()) {
            return;
        }
        // the count first, then each held message
        player.m_5661_(Component.m_237110_("message.fok_pocket_domain.alarm.while_away", queue.size())
                .m_130940_(ChatFormatting.RED), false);
        for (Component entry : queue) {
            player.m_5661_(entry, false);
        }
    }
}
