// Stand-in for Augment Protocol's ActivationResult: how an attempt to activate an augment ended.
package com.welvatra.augmentprotocol.api;

public enum ActivationResult {
    SUCCESS,
    ON_COOLDOWN,
    CONDITIONS_NOT_MET
}
