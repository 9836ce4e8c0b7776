/*
 * Record reporting a success flag, a long balance and a message string, whose TYPE is built from
 * "gardalin" and "server_shop_buy_result". The encoder writes the three fields in declaration
 * order and the decoder reads them back in that order into a new record.
 */
package com.gardalin.network.payloads;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jspecify.annotations.NonNull;

public record ServerShopBuyResultPayload(boolean success, long newBalance, String message) implements class_8710 {
    public static final class_8710.class_9154<@NonNull ServerShopBuyResultPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gardalin", "server_shop_buy_result"));
    public static final class_9139<class_2540, @NonNull ServerShopBuyResultPayload> CODEC = class_9139.method_56437(
            (class_2540 buf, ServerShopBuyResultPayload val) -> {
                buf.method_52964(val.success());
                buf.method_52974(val.newBalance());
                // The message bound of 1024 is repeated as a literal in the decoder, so both
                // literals must change together.
                buf.method_10788(val.message(), 1024);
            },
            (class_2540 buf) -> new ServerShopBuyResultPayload(buf.readBoolean(), buf.readLong(), buf.method_10800(1024))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
