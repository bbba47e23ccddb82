package com.welvatra.pocketdomain.client;

import com.welvatra.pocketdomain.network.FadePacket;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of the screen wash. OUT builds the wash up over {@code ticks} ticks,
 * IN drains it back to nothing and then ends. CANCEL just drops the wash.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "fok_pocket_domain", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientFadeState {

    /**
     * Static, so only one wash plays at a time; a new packet replaces whatever was running.
     */
    private static FadePacket.Kind kind = FadePacket.Kind.CANCEL;
    private static int total = 0;
    private static int elapsed = 0;

    private ClientFadeState() {}

    public static void apply(FadePacket packet) {
        kind = packet.kind();
        // At least 1, so alpha never divides by zero; a tick count of 0 or less plays over a
        // single tick.
        total = Math.max(1, packet.ticks());
        elapsed = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) tick();
    }

    /** Client tick. An IN that finishes has played its wash and ends it. */
    public static void tick() {
        if (kind == FadePacket.Kind.CANCEL) {
            return;
        }
        // OUT stops counting at total and holds full white until another packet or reset arrives.
        // Only IN ends itself.
        if (elapsed < total) {
            elapsed++;
        } else if (kind == FadePacket.Kind.IN) {
            kind = FadePacket.Kind.CANCEL;
        }
    }

    /** 0 is no wash, 1 is fully white. OUT climbs to full, IN drains back to nothing. */
    public static float alpha(float partialTick) {
        if (kind == FadePacket.Kind.CANCEL) {
            return 0f;
        }
        // Clamped because partialTick can push past total once elapsed has reached it. With total
        // 20, elapsed 10 and partialTick 0.5, progress is 0.525.
        float progress = Math.min(1f, (elapsed + partialTick) / total);
        return kind == FadePacket.Kind.OUT ? progress : 1f - progress;
    }

    public static boolean isFading() {
        return kind != FadePacket.Kind.CANCEL;
    }

    public static void reset() {
        kind = FadePacket.Kind.CANCEL;
        total = 0;
        elapsed = 0;
    }
}
