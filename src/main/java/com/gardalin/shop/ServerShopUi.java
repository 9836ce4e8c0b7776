/*
 * Turns price entries into the item stacks shown in the server shop. For enchanted_book_ keys it
 * reverses the key format built by PriceRegistry.resolve and makes an enchanted book from the
 * world's registries. Other ids are looked up in the item registry. Each failure gives the empty
 * stack, never null.
 */
package com.gardalin.shop;

import com.gardalin.PriceRegistry;
import com.gardalin.util.IdentifierCompat;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

public final class ServerShopUi {
    private static final String BOOK_PREFIX = "enchanted_book_";

    private ServerShopUi() {}

    // The item a price entry sells; an enchanted book for enchanted_book_<enchantment>_<level> keys.
    public static class_1799 createDisplayStack(PriceRegistry.PriceEntry entry, class_3222 player) {
        IdentifierCompat.Id id = entry.id();
        if (id.path().startsWith(BOOK_PREFIX)) {
            String suffix = id.path().substring(BOOK_PREFIX.length());
            // The level is the text after the last underscore, so enchantment paths containing
            // underscores still work. For example, enchanted_book_fire_aspect_2 gives fire_aspect
            // at level 2. With no underscore, cut is -1 and substring throws, as does a level that
            // isn't a number. Both cases end in the empty stack.
            int cut = suffix.lastIndexOf('_');
            try {
                return enchantedBook(player.method_51469().method_30349(),
                        new IdentifierCompat.Id(id.namespace(), suffix.substring(0, cut)), Integer.parseInt(suffix.substring(cut + 1)));
            } catch (RuntimeException e) {
                return class_1799.field_8037;
            }
        }
        // An unknown id, or one that maps to the item excluded by the filter, shows as the empty
        // stack.
        return IdentifierCompat.registryGetOptional(class_7923.field_41178, id)
                .filter(item -> item != class_1802.field_8162)
                .map(class_1799::new)
                .orElse(class_1799.field_8037);
    }

    // An enchanted book holding one enchantment, looked up in the world's registries; empty when unknown.
    public static class_1799 enchantedBook(class_5455 registries, IdentifierCompat.Id enchantment, int level) {
        // The enchantment is looked up in the world's registry access, not a static registry. An
        // unknown enchantment id gives the empty stack.
        return registries.method_30530(class_7924.field_41265)
                .method_10223(class_2960.method_60655(enchantment.namespace(), enchantment.path()))
                .map(ref -> {
                    // Starts from the empty enchantment component and adds one entry at the given
                    // level. The result is stored under the same component that
                    // PriceRegistry.resolve reads from books.
                    class_9304.class_9305 builder = new class_9304.class_9305(class_9304.field_49385);
                    builder.method_57547(ref, level);
                    class_1799 book = new class_1799(class_1802.field_8598);
                    book.method_57379(class_9334.field_49643, builder.method_57549());
                    return book;
                })
                .orElse(class_1799.field_8037);
    }
}
