package com.welvatra.pocketdomain.domain;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Where a transiting entity is headed. */
public record Destination(ResourceKey<Level> dimension, Vec3 position, float yaw, float pitch) {}
