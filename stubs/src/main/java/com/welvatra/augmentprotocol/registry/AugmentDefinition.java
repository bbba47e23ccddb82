// Stand-in for Augment Protocol's AugmentDefinition: what an augment is (id, type, category, power tier and
// free-form data such as build-role weights).
package com.welvatra.augmentprotocol.registry;

import java.util.Map;

import com.welvatra.augmentprotocol.api.AugmentCategory;
import com.welvatra.augmentprotocol.api.AugmentType;
import net.minecraft.resources.ResourceLocation;

public record AugmentDefinition(ResourceLocation id, AugmentType type, AugmentCategory category, int tier,
                                Map<String, ?> data) {
}
