/*
 * Turns a bulk-buy request, a JSON array of objects, into item id and quantity entries, and writes
 * entries back in that shape. parseEntries checks elements in order and throws JsonParseException
 * with a 1-based entry number at the first problem. The helper lookups try several alias keys and
 * take the first one present as a primitive.
 */
package com.gardalin.bulkbuy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.gardalin.util.IdentifierCompat;

import java.util.ArrayList;
import java.util.List;

public final class BulkBuyModels {
    private BulkBuyModels() {
    }

    public record RequestEntry(IdentifierCompat.Id itemId, int quantity) {
    }

    public static List<RequestEntry> parseEntries(String rawJson) {
        // Malformed JSON text makes the parser throw before any entry is read.
        JsonElement root = JsonParser.parseString(rawJson);
        if (!root.isJsonArray()) {
            throw new JsonParseException("JSON must be an array.");
        }

        List<RequestEntry> entries = new ArrayList<>();
        int idx = 0;
        for (JsonElement el : root.getAsJsonArray()) {
            idx++;
            if (!el.isJsonObject()) {
                throw new JsonParseException("Entry #" + idx + " must be an object.");
            }
            JsonObject obj = el.getAsJsonObject();

            // Keys are tried in the listed order, so an object with both item and id uses item.
            String rawId = firstString(obj, "item", "id", "item_id", "identifier", "RawItem", "rawitem", "raw_item");
            if (rawId == null || rawId.isBlank()) {
                throw new JsonParseException("Entry #" + idx + " is missing item id.");
            }

            IdentifierCompat.Id itemId = IdentifierCompat.tryParse(rawId.trim());
            if (itemId == null) {
                throw new JsonParseException("Entry #" + idx + " has invalid item id: " + rawId);
            }

            // For example, {"count":"5"} gives 5, because a numeric string still converts; zero,
            // negatives and missing values reject the entry.
            Integer qty = firstInt(obj, "quantity", "count", "amount", "qty", "TotalEstimate", "totalestimate", "total_estimate", "total");
            if (qty == null || qty < 1) {
                throw new JsonParseException("Entry #" + idx + " requires quantity >= 1.");
            }
            entries.add(new RequestEntry(itemId, qty));
        }

        // An empty array is also rejected, so a returned list always has at least one entry.
        if (entries.isEmpty()) {
            throw new JsonParseException("JSON list is empty.");
        }
        return entries;
    }

    public static String toJson(List<RequestEntry> entries) {
        JsonArray arr = new JsonArray();
        for (RequestEntry e : entries) {
            JsonObject o = new JsonObject();
            // Uses the key names that parseEntries checks first.
            o.addProperty("item", e.itemId().toString());
            o.addProperty("quantity", e.quantity());
            arr.add(o);
        }
        return arr.toString();
    }

    private static String firstString(JsonObject obj, String... keys) {
        for (String k : keys) {
            if (obj.has(k) && obj.get(k).isJsonPrimitive()) {
                return obj.getAsJsonPrimitive(k).getAsString();
            }
        }
        return null;
    }

    private static Integer firstInt(JsonObject obj, String... keys) {
        for (String k : keys) {
            if (obj.has(k) && obj.get(k).isJsonPrimitive()) {
                try {
                    // A value that does not convert to an int is ignored, and the next alias key
                    // is tried.
                    return obj.getAsJsonPrimitive(k).getAsInt();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }
}
