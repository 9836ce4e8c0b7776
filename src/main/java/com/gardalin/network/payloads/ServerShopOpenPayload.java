/*
 * Record holding a data JSON string, whose TYPE is built from "gardalin" and "open_server_shop".
 * Its codec writes the string on encode and wraps the string it reads in a new record on decode.
 */
package com.gardalin.network.payloads;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jspecify.annotations.NonNull;

public record ServerShopOpenPayload(String dataJson) implements class_8710 {
    /**
     * One constant bounds both directions; it has the same value as the prices limit in
     * BulkBuyOpenPayload.
     */
    private static final int MAX_DATA_JSON_LENGTH = 262_144;

    public static final class_8710.class_9154<@NonNull ServerShopOpenPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gardalin", "open_server_shop"));
    public static final class_9139<class_2540, @NonNull ServerShopOpenPayload> CODEC = class_9139.method_56437(
            (class_2540 buf, ServerShopOpenPayload val) -> buf.method_10788(val.dataJson(), MAX_DATA_JSON_LENGTH),
            (class_2540 buf) -> new ServerShopOpenPayload(buf.method_10800(MAX_DATA_JSON_LENGTH))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
