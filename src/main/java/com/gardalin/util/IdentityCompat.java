package com.gardalin.util;

import java.util.UUID;

import net.minecraft.class_3222;

public final class IdentityCompat {
    private IdentityCompat() {}

    public record Identity(UUID id, String name) {}

    public static Identity of(class_3222 player) {
        return new Identity(player.method_5667(), player.method_5477().getString());
    }
}
