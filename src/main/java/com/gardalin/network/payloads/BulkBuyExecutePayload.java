/*
 * Record holding one JSON string, whose TYPE is built from "gardalin" and "execute_bulk_buy". Its
 * codec turns the string to and from a buffer and rebuilds the record from what it reads.
 */
package com.gardalin.network.payloads;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jspecify.annotations.NonNull;

/** Carries the bulk-purchase JSON to execute. */
public record BulkBuyExecutePayload(String json) implements class_8710 {
    public static final class_8710.class_9154<@NonNull BulkBuyExecutePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gardalin", "execute_bulk_buy"));
    /**
     * The string codec is mapped onto the record through the json accessor and the constructor;
     * write and read both pass 32767, so the two directions use the same bound.
     */
    public static final class_9139<class_2540, @NonNull BulkBuyExecutePayload> CODEC =
            class_9139.method_56434(class_9139.method_56437((class_2540 buf, String val) -> buf.method_10788(val, 32767),
                            (class_2540 buf) -> buf.method_10800(32767)), BulkBuyExecutePayload::json,
                    BulkBuyExecutePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
