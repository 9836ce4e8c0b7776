/*
 * Stores the server shop search terms as a JSON array of strings in a file under the client's
 * directory. load and save both drop null or blank terms and trim the rest, keeping the given
 * order; neither removes duplicates nor limits the count. load returns a new mutable list, empty
 * when the file is missing, unreadable or not an array.
 */
package com.gardalin.client.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class ServerShopSearchHistoryStore {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ServerShopSearchHistoryStore() {
    }

    public static List<String> load() {
        Path path = file();
        if (!Files.exists(path)) {
            return new ArrayList<>();
        }

        try {
            JsonElement parsed = JsonParser.parseString(Files.readString(path));
            if (!parsed.isJsonArray()) {
                return new ArrayList<>();
            }

            List<String> out = new ArrayList<>();
            for (JsonElement el : parsed.getAsJsonArray()) {
                // Only string values are kept; numbers, objects and other entries are skipped
                // instead of failing the whole load.
                if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
                    String term = el.getAsString();
                    if (term != null && !term.isBlank()) {
                        out.add(term.trim());
                    }
                }
            }
            return out;
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    public static void save(List<String> history) {
        JsonArray arr = new JsonArray();
        for (String term : history) {
            if (term != null && !term.isBlank()) {
                arr.add(term.trim());
            }
        }

        try {
            // Parent folders are created first; an I/O failure leaves the file as it was and
            // reports nothing.
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(arr));
        } catch (IOException ignored) {
        }
    }

    private static Path file() {
        return class_310.method_1551().field_1697.toPath()
                .resolve("config/gardalin/server_shop_search_history.json");
    }
}
