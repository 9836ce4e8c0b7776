/*
 * Builds a command-source predicate that passes whenever fetching the source's player throws;
 * otherwise it wraps the player's method_5667 value and name string in a class_11560 and checks it
 * through the server.
 */
package com.gardalin.util;

import java.util.function.Predicate;

import net.minecraft.class_11560;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

public final class PermissionCompat {
    private PermissionCompat() {}

    public static Predicate<class_2168> gamemaster() {
        return source -> {
            class_3222 player;
            // Any Exception counts here, so every failure of method_9207 yields true.
            try {
                player = source.method_9207();
            } catch (Exception ignored) {
                // Sources without a player (e.g. console) are always allowed
                return true;
            }
            // Players must be server operators
            return source.method_9211().method_3760()
                    .method_14569(new class_11560(player.method_5667(), player.method_5477().getString()));
        };
    }

    /**
     * Returns the given source itself, without building or changing anything.
     */
    public static class_2168 withOwnerPermission(class_2168 source) {
        return source;
    }
}
