/*
 * Loads a table of per-item buy and sell prices from JSON and finds the entry that applies to an
 * item stack. load reads the config file or the bundled resource, and read turns each object value
 * into a PriceEntry, keeping file order. resolve builds the lookup key, using a special key for
 * books holding a single stored enchantment. getUnitBuy and getUnitSell treat a price of zero or
 * less as absent. The two isSellBlocked checks flag damaged stacks and filled shulker or bundle
 * contents.
 */
package com.gardalin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gardalin.util.IdentifierCompat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9276;
import net.minecraft.class_9288;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

public final class PriceRegistry {
    private static final String BUNDLED_PATH = "/assets/gardalin/prices.json";

    /**
     * The LinkedHashMap keeps JSON order for all(). "stone" and "minecraft:stone" parse to the
     * same id, so the later one replaces the earlier entry but keeps the earlier position.
     */
    private final Map<IdentifierCompat.Id, PriceEntry> entries = new LinkedHashMap<>();

    /**
     * When the JSON leaves fields out, read fills in 0 for the prices, "misc" for the category and
     * 1 for stack.
     */
    public record PriceEntry(IdentifierCompat.Id id, String category, long unitBuy, long unitSell, int stack) {}

    public record ResolvedPrice(IdentifierCompat.Id key, PriceEntry entry) {}

    // gardalin/prices.json from the config folder when present, else the bundled table.
    public static PriceRegistry load(Path configDir) {
        PriceRegistry registry = new PriceRegistry();
        Path file = configDir.resolve("gardalin/prices.json");
        // Any failure is logged, and the registry is returned as filled so far, possibly empty.
        // That covers read errors, invalid JSON, a non-object root, or a bad field midway. load
        // itself never throws these.
        try {
            String json;
            if (Files.exists(file)) {
                json = Files.readString(file);
            } else {
                try (InputStream in = PriceRegistry.class.getResourceAsStream(BUNDLED_PATH)) {
                    // A missing bundled resource reads as an empty object, which gives an empty
                    // registry.
                    json = in == null ? "{}" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            registry.read(JsonParser.parseString(json).getAsJsonObject());
        } catch (IOException | RuntimeException e) {
            GardaLin.LOGGER.warning("Could not load prices: " + e.getMessage());
        }
        return registry;
    }

    private void read(JsonObject root) {
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            // Keys that are not valid ids, and values that are not objects, are skipped silently.
            // A field of the wrong type inside an object throws instead, which ends loading with
            // the entries read so far.
            IdentifierCompat.Id id = IdentifierCompat.tryParse(e.getKey());
            if (id == null || !e.getValue().isJsonObject()) continue;
            JsonObject o = e.getValue().getAsJsonObject();
            long buy = o.has("unit_buy") ? o.get("unit_buy").getAsLong() : 0L;
            long sell = o.has("unit_sell") ? o.get("unit_sell").getAsLong() : 0L;
            String category = o.has("category") ? o.get("category").getAsString() : "misc";
            int stack = o.has("stack") ? o.get("stack").getAsInt() : 1;
            entries.put(id, new PriceEntry(id, category, buy, sell, stack));
        }
    }

    public PriceEntry get(IdentifierCompat.Id id) {
        return entries.get(id);
    }

    public Collection<PriceEntry> all() {
        return entries.values();
    }

    // The price key of a stack: its item id, or enchanted_book_<enchantment>_<level> for a book holding one enchantment.
    public ResolvedPrice resolve(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        IdentifierCompat.Id key = IdentifierCompat.tryParse(class_7923.field_41178.method_10221(stack.method_7909()).toString());
        class_9304 stored = stack.method_57824(class_9334.field_49643);
        // Only a book with exactly one stored enchantment gets the special key. For example,
        // minecraft:sharpness at level 5 looks up minecraft:enchanted_book_sharpness_5, using the
        // item's namespace and the enchantment's path. Books with zero or several enchantments use
        // the plain book id.
        if (stack.method_7909() == class_1802.field_8598 && stored != null && stored.method_57534().size() == 1) {
            class_6880<class_1887> enchantment = stored.method_57534().iterator().next();
            // If the enchantment holder gives no key, enchantmentId is null and the plain item key
            // stays.
            IdentifierCompat.Id enchantmentId = enchantment.method_40230()
                    .map(k -> IdentifierCompat.tryParse(k.method_29177().toString())).orElse(null);
            if (enchantmentId != null) {
                key = new IdentifierCompat.Id(key.namespace(),
                        "enchanted_book_" + enchantmentId.path() + "_" + stored.method_57536(enchantment));
            }
        }
        // There is no fallback here. A book whose special key has no entry gives null rather than
        // the plain book's price.
        PriceEntry entry = entries.get(key);
        return entry == null ? null : new ResolvedPrice(key, entry);
    }

    public Long getUnitBuy(class_1799 stack) {
        ResolvedPrice resolved = resolve(stack);
        // null means not buyable: either there is no entry or the price is 0 or less. A missing
        // unit_buy is read as 0, so it also gives null.
        return resolved == null || resolved.entry().unitBuy() <= 0 ? null : resolved.entry().unitBuy();
    }

    public Long getUnitSell(class_1799 stack) {
        ResolvedPrice resolved = resolve(stack);
        return resolved == null || resolved.entry().unitSell() <= 0 ? null : resolved.entry().unitSell();
    }

    public boolean isSellBlockedByDamage(class_1799 stack) {
        return stack.method_7986();
    }

    // Shulker boxes and bundles are only sold empty.
    public boolean isSellBlockedByContents(class_1799 stack) {
        class_9288 container = stack.method_57824(class_9334.field_49622);
        if (container != null && container.method_59714().iterator().hasNext()) return true;
        class_9276 bundle = stack.method_57824(class_9334.field_49650);
        return bundle != null && !bundle.method_57429();
    }
}
