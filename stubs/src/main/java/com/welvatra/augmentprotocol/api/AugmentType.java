// Stand-in for Augment Protocol's AugmentType: whether an augment is activated on demand.
package com.welvatra.augmentprotocol.api;

public enum AugmentType {
    ACTIVE
}
