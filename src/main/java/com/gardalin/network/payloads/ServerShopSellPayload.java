/*
 * Record carrying an item id string, a quantity and a sell-all flag, whose TYPE is built from
 * "gardalin" and "sell_server_shop_item". The codec writes the fields in declaration order and the
 * decoder passes them to the constructor in that same order.
 */
package com.gardalin.network.payloads;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jspecify.annotations.NonNull;

public record ServerShopSellPayload(String itemId, int quantity, boolean sellAll) implements class_8710 {
    public static final class_8710.class_9154<@NonNull ServerShopSellPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gardalin", "sell_server_shop_item"));
    public static final class_9139<class_2540, @NonNull ServerShopSellPayload> CODEC = class_9139.method_56437(
            (class_2540 buf, ServerShopSellPayload val) -> {
                // The 256 bound on the id is repeated in the decoder, and the id, int, boolean
                // order here must match the decoder's read order.
                buf.method_10788(val.itemId(), 256);
                buf.method_53002(val.quantity());
                buf.method_52964(val.sellAll());
            },
            (class_2540 buf) -> new ServerShopSellPayload(buf.method_10800(256), buf.readInt(), buf.readBoolean())
    );

    /**
     * Returns the shared static TYPE, so every instance reports the same type.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
