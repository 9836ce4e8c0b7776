/*
 * Empty record whose TYPE, built from "gardalin" and "request_server_shop", is the whole message.
 */
package com.gardalin.network.payloads;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jspecify.annotations.NonNull;

public record ServerShopRequestPayload() implements class_8710 {
    public static final class_8710.class_9154<@NonNull ServerShopRequestPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gardalin", "request_server_shop"));
    /**
     * Neither lambda touches the buffer; decoding only constructs a new empty record.
     */
    public static final class_9139<class_2540, @NonNull ServerShopRequestPayload> CODEC = class_9139.method_56437(
            (class_2540 buf, ServerShopRequestPayload val) -> {}, (class_2540 buf) -> new ServerShopRequestPayload()
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
