/*
 * Empty record whose TYPE, built from "gardalin" and "request_bulk_buy", is the whole message.
 */
package com.gardalin.network.payloads;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jspecify.annotations.NonNull;

/** Requests the bulk-buy data; carries no body. */
public record BulkBuyRequestPayload() implements class_8710 {
    public static final class_8710.class_9154<@NonNull BulkBuyRequestPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gardalin", "request_bulk_buy"));
    /**
     * Encoding writes nothing and decoding reads nothing and returns a fresh empty record, so the
     * payload adds no bytes to the buffer.
     */
    public static final class_9139<class_2540, @NonNull BulkBuyRequestPayload> CODEC = class_9139.method_56437(
            (class_2540 buf, BulkBuyRequestPayload val) -> {}, (class_2540 buf) -> new BulkBuyRequestPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
