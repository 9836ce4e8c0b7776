/*
 * Empty record whose TYPE, built from "gardalin" and "open_eco_help", is the whole message.
 */
package com.gardalin.network.payloads;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jspecify.annotations.NonNull;

/** Requests the eco help UI; carries no body. */
public record EcoHelpOpenPayload() implements class_8710 {
    public static final class_8710.class_9154<@NonNull EcoHelpOpenPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gardalin", "open_eco_help"));
    /**
     * The encoder writes nothing and the decoder ignores the buffer, returning a new empty record.
     */
    public static final class_9139<class_2540, @NonNull EcoHelpOpenPayload> CODEC =
            class_9139.method_56437((class_2540 buf, EcoHelpOpenPayload val) -> {}, (class_2540 buf) -> new EcoHelpOpenPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
