/*
 * Record holding a prices JSON string, whose TYPE is built from "gardalin" and "open_bulk_buy".
 * Its codec writes the string on encode and builds a new record from the string it reads on
 * decode.
 */
package com.gardalin.network.payloads;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jspecify.annotations.NonNull;

/** Opens the bulk-purchase UI with the given prices JSON. */
public record BulkBuyOpenPayload(String pricesJson) implements class_8710 {
    public static final class_8710.class_9154<@NonNull BulkBuyOpenPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gardalin", "open_bulk_buy"));

    /**
     * A single constant serves both encoder and decoder, so their length bounds cannot drift
     * apart.
     */
    private static final int MAX_PRICES_JSON_LENGTH = 262_144;

    public static final class_9139<class_2540, @NonNull BulkBuyOpenPayload> CODEC = class_9139.method_56437(
            (class_2540 buf, BulkBuyOpenPayload val) -> buf.method_10788(val.pricesJson(), MAX_PRICES_JSON_LENGTH),
            (class_2540 buf) -> new BulkBuyOpenPayload(buf.method_10800(MAX_PRICES_JSON_LENGTH)));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
