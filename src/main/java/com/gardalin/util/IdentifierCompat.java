/*
 * Converts between game identifiers and a plain namespace/path record. The record is used to look
 * up registry entries and to build resource keys.
 */
package com.gardalin.util;

import java.util.Optional;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class IdentifierCompat {
    private IdentifierCompat() {}

    public record Id(String namespace, String path) {
        /**
         * Written as namespace:path, which toString also returns.
         */
        public String asString() {
            return namespace + ":" + path;
        }

        @Override
        public String toString() {
            return asString();
        }
    }

    // Ids without a namespace are "minecraft"; blank or invalid ids give null.
    public static Id tryParse(String raw) {
        // The input is trimmed before parsing, so " stone " parses like "stone".
        if (raw == null || raw.isBlank()) {
            return null;
        }
        class_2960 id = class_2960.method_12829(raw.trim());
        return id == null ? null : new Id(id.method_12836(), id.method_12832());
    }

    public static <T> Optional<T> registryGetOptional(class_2378<T> registry, Id id) {
        // The lookup gives an empty Optional when the registry has nothing under the id.
        return registry.method_17966(class_2960.method_60655(id.namespace(), id.path()));
    }

    public static <T> class_5321<T> createResourceKey(class_5321<? extends class_2378<T>> registryRef, Id id) {
        return class_5321.method_29179(registryRef, class_2960.method_60655(id.namespace(), id.path()));
    }
}
