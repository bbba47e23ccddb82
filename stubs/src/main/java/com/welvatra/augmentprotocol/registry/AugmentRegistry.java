// Stand-in for Augment Protocol's augment registry: mods register each augment (definition + factory); the
// protocol finds an augment by id to activate it for a player.
package com.welvatra.augmentprotocol.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.welvatra.augmentprotocol.api.ActivationResult;
import com.welvatra.augmentprotocol.api.BaseActiveAugment;
import com.welvatra.augmentprotocol.capability.IPlayerAugmentation;
import com.welvatra.augmentprotocol.capability.ModCapabilities;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class AugmentRegistry {
    private static final Map<ResourceLocation, BaseActiveAugment> AUGMENTS = new LinkedHashMap<>();

    private AugmentRegistry() {
    }

    /** Registers an augment: the factory builds it from its definition, once; an id can be taken once. */
    public static void register(AugmentDefinition definition,
                                             Function<AugmentDefinition, ? extends BaseActiveAugment> factory) {
        if (AUGMENTS.containsKey(definition.id())) throw new IllegalStateException("augment " + definition.id() + " registered twice");
        AUGMENTS.put(definition.id(), factory.apply(definition));
    }

    /** Activates augment id for the player (slot 0); every player has augment data. */
    public static ActivationResult activate(ServerPlayer player, ResourceLocation id) {
        BaseActiveAugment augment = AUGMENTS.get(id);
        if (augment == null) throw new IllegalArgumentException("unknown augment " + id);
        IPlayerAugmentation data = player.getCapability(ModCapabilities.PLAYER_AUGMENTATION).resolve().orElseThrow();
        return augment.activate(player, data, 0);
    }
}
