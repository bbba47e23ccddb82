// Stand-in for Augment Protocol's AugmentItem: the item form of an augment (one per stack).
package com.welvatra.augmentprotocol.item;

import com.welvatra.augmentprotocol.api.AugmentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class AugmentItem extends Item {
    public AugmentItem(ResourceLocation augmentId, AugmentType type) {
        super(new Item.Properties().m_41487_(1));
    }
}
