// Stand-in for Augment Protocol's augment registry: mods register each augment (definition + factory); the
// protocol finds an augment by id to activate it for a player.
package com.welvatra.augmentprotocol.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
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
    public static synchronized void register(AugmentDefinition definition,
                                             Function<AugmentDefinition, ? extends BaseActiveAugment> factory) {
        if (AUGMENTS.containsKey(definition.id())) throw new IllegalStateException("augment " + definition.id() + " registered twice");
        AUGMENTS.put(definition.id(), factory.apply(definition));
    }

    /** The augment registered under id. */
    public static synchronized Optional<BaseActiveAugment> get(ResourceLocation id) {
        return Optional.ofNullable(AUGMENTS.get(id));
    }

    /** Activates augment id for the player (slot 0); a player without augment data meets no conditions. */
    public static ActivationResult activate(ServerPlayer player, ResourceLocation id) {
        BaseActiveAugment augment = get(id).orElseThrow(() -> new IllegalArgumentException("unknown augment " + id));
        Optional<IPlayerAugmentation> data = player.getCapability(ModCapabilities.PLAYER_AUGMENTATION).resolve();
        return data.isEmpty() ? ActivationResult.CONDITIONS_NOT_MET : augment.activate(player, data.get(), 0);
    }
}
