/*
 * Empty record whose TYPE, built from "gardalin" and "request_claims_ui", is the whole message.
 */
package com.gardalin.network.payloads;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jspecify.annotations.NonNull;

/** Requests the claims UI data; carries no body. */
public record ClaimsRequestPayload() implements class_8710 {
    public static final class_8710.class_9154<@NonNull ClaimsRequestPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gardalin", "request_claims_ui"));
    /**
     * Both lambdas ignore the buffer; decoding just constructs a new empty record.
     */
    public static final class_9139<class_2540, @NonNull ClaimsRequestPayload> CODEC = class_9139.method_56437(
            (class_2540 buf, ClaimsRequestPayload val) -> {}, (class_2540 buf) -> new ClaimsRequestPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
