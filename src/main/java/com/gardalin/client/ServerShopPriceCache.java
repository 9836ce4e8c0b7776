/*
 * Keeps the client's unit buy price for each item id in two layers: a runtime map that either JSON
 * update method replaces whole, and a bundled map read once from a classpath resource. getUnitBuy
 * checks the runtime map first and falls back to the bundled one. Each replacement of the runtime
 * map bumps a revision counter, so callers can compare getRevision values to tell when prices
 * changed. Both maps are immutable once published, and readers see them through volatile reads.
 */
package com.gardalin.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ServerShopPriceCache {

    /**
     * Expected to hold a JSON object that maps each item id to an object whose "unit_buy" field is
     * the price.
     */
    private static final String DEFAULT_RESOURCE_PATH = "/assets/gardalin/prices.json";

    private ServerShopPriceCache() {
    }

    /**
     * Only ever replaced by a new immutable map and never mutated, so a reader sees either the old
     * snapshot or the new one.
     */
    private static volatile Map<String, Long> unitBuyByItemId = Map.of();
    /**
     * Null means not loaded yet; it is set once under the class lock, and an empty result is
     * cached as well, so a failed load is not retried.
     */
    private static volatile Map<String, Long> bundledFallbackUnitBuyByItemId = null;
    /**
     * Incremented on every replacement of unitBuyByItemId, including replacements that clear it.
     */
    private static volatile long revision = 0L;

    /**
     * Expects {"items":[{"id":...,"buy":...}]}; null, blank or missing "items" clears the runtime
     * prices. Entries need a string id and a positive numeric buy, and for a repeated id the last
     * valid entry wins, so [{"id":"a","buy":5},{"id":"a","buy":0}] leaves a=5.
     */
    public static void updateFromServerShopJson(String dataJson) {
        if (dataJson == null || dataJson.isBlank()) {
            unitBuyByItemId = Map.of();
            revision++;
            return;
        }

        try {
            // A non-object root or a non-array "items" throws here, and the catch below leaves
            // both the prices and the revision unchanged.
            JsonObject root = JsonParser.parseString(dataJson).getAsJsonObject();
            JsonArray items = root.getAsJsonArray("items");
            if (items == null) {
                unitBuyByItemId = Map.of();
                revision++;
                return;
            }

            Map<String, Long> parsed = new HashMap<>();
            for (JsonElement element : items) {
                if (!element.isJsonObject()) {
                    continue;
                }

                JsonObject item = element.getAsJsonObject();
                String id = getString(item, "id");
                long buy = getLong(item, "buy", 0L);
                if (id == null || id.isBlank() || buy <= 0L) {
                    continue;
                }

                parsed.put(id, buy);
            }

            // Unlike the flat format, a list with no valid entries still clears the runtime prices
            // and counts as a revision.
            unitBuyByItemId = parsed.isEmpty() ? Map.of() : Map.copyOf(parsed);
            revision++;
        } catch (Exception ignored) {
            // Ignore malformed data; the previous prices stay in place.
        }
    }

    /**
     * Takes a flat object of item id to number; blank input or no valid entries leaves the current
     * map and revision untouched.
     */
    public static void updateFromFlatBuyPricesJson(String pricesJson) {
        if (pricesJson == null || pricesJson.isBlank()) {
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(pricesJson).getAsJsonObject();

            Map<String, Long> parsed = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                String id = entry.getKey();
                if (id == null || id.isBlank()) {
                    continue;
                }

                JsonElement value = entry.getValue();
                if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
                    continue;
                }

                long buy = value.getAsLong();
                if (buy <= 0L) {
                    continue;
                }

                parsed.put(id, buy);
            }

            if (!parsed.isEmpty()) {
                unitBuyByItemId = Map.copyOf(parsed);
                revision++;
            }
        } catch (Exception ignored) {
            // Ignore malformed data; the previous prices stay in place.
        }
    }

    public static long getRevision() {
        return revision;
    }

    /**
     * A runtime price counts only when it is positive; otherwise the bundled price is used, and 0
     * means no price. For example, with no runtime entry for "x" and a bundled x=40, this returns
     * 40. The first call may load the bundled resource.
     */
    public static long getUnitBuy(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return 0L;
        }
        long fromRuntime = unitBuyByItemId.getOrDefault(itemId, 0L);
        if (fromRuntime > 0L) {
            return fromRuntime;
        }
        return bundledFallbackPrices().getOrDefault(itemId, 0L);
    }

    /**
     * May load the bundled resource on its first call.
     */
    public static boolean hasAnyPrice() {
        return !unitBuyByItemId.isEmpty() || !bundledFallbackPrices().isEmpty();
    }

    private static String getString(JsonObject object, String key) {
        // Numbers are not coerced, so "id":5 yields null and the item is skipped.
        if (!object.has(key) || !object.get(key).isJsonPrimitive() || !object.get(key).getAsJsonPrimitive().isString()) {
            return null;
        }
        return object.get(key).getAsString();
    }

    private static long getLong(JsonObject object, String key, long fallback) {
        // A quoted number such as "buy":"5" is not numeric here, so it yields the fallback 0 and
        // the item is skipped.
        if (!object.has(key) || !object.get(key).isJsonPrimitive() || !object.get(key).getAsJsonPrimitive().isNumber()) {
            return fallback;
        }
        try {
            return object.get(key).getAsLong();
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static Map<String, Long> bundledFallbackPrices() {
        Map<String, Long> cached = bundledFallbackUnitBuyByItemId;
        if (cached != null) {
            return cached;
        }

        // The second check under the lock stops two threads that both saw null from each loading
        // the resource.
        synchronized (ServerShopPriceCache.class) {
            cached = bundledFallbackUnitBuyByItemId;
            if (cached != null) {
                return cached;
            }

            bundledFallbackUnitBuyByItemId = loadBundledFallbackPrices();
            return bundledFallbackUnitBuyByItemId;
        }
    }

    /**
     * Any read or parse failure, or a non-object root, returns an empty map, which the caller then
     * caches for good.
     */
    private static Map<String, Long> loadBundledFallbackPrices() {
        try (InputStream in = ServerShopPriceCache.class.getResourceAsStream(DEFAULT_RESOURCE_PATH)) {
            if (in == null) {
                return Map.of();
            }

            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();

            Map<String, Long> out = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                String itemId = entry.getKey();
                JsonElement value = entry.getValue();
                if (itemId == null || itemId.isBlank() || value == null || !value.isJsonObject()) {
                    continue;
                }
                long unitBuy = getLong(value.getAsJsonObject(), "unit_buy", 0L);
                if (unitBuy <= 0L) {
                    continue;
                }
                out.put(itemId, unitBuy);
            }

            return out.isEmpty() ? Map.of() : Map.copyOf(out);
        } catch (Exception ignored) {
            return Map.of();
        }
    }
}
