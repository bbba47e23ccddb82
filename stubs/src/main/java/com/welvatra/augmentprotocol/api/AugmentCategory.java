// Stand-in for Augment Protocol's AugmentCategory: the group an augment is listed under.
package com.welvatra.augmentprotocol.api;

public enum AugmentCategory {
    UTILITY
}
