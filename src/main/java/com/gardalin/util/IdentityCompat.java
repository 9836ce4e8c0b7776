/*
 * Wraps a player's name, read as a plain string, in a one-field record.
 */
package com.gardalin.util;

import net.minecraft.class_3222;

public final class IdentityCompat {
    private IdentityCompat() {}

    public record Identity(String name) {}

    public static Identity of(class_3222 player) {
        return new Identity(player.method_5477().getString());
    }
}
