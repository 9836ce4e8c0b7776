/*
 * Record carrying an entry index and a claim-all flag, whose TYPE is built from "gardalin" and
 * "claim_delivery_entry". The codec writes the int and then the boolean, and the decoder reads
 * them back in that same order.
 */
package com.gardalin.network.payloads;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jspecify.annotations.NonNull;

/** Claims one delivery entry, or all of them. */
public record ClaimsTakePayload(int entryIndex, boolean claimAll) implements class_8710 {
    public static final class_8710.class_9154<@NonNull ClaimsTakePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gardalin", "claim_delivery_entry"));
    public static final class_9139<class_2540, @NonNull ClaimsTakePayload> CODEC = class_9139.method_56437(
            (class_2540 buf, ClaimsTakePayload val) -> {
                // This write order must match the readInt then readBoolean order in the decoder;
                // swapping one side alone would misread the bytes.
                buf.method_53002(val.entryIndex());
                buf.method_52964(val.claimAll());
            },
            (class_2540 buf) -> new ClaimsTakePayload(buf.readInt(), buf.readBoolean())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
