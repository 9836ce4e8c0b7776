/*
 * Reads and writes the saved bulk-buy lists as a JSON array of objects with string fields name and
 * json, in a file under the client's directory. load returns a new mutable list every time, empty
 * when the file is missing, unreadable or not an array, so callers can edit and pass it back to
 * save. save replaces the whole file with the given lists.
 */
package com.gardalin.client.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
public final class SavedListsStore {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private SavedListsStore() {}

    /**
     * name is the label shown on buttons; json is the list body, stored and returned as an opaque
     * string.
     */
    @Environment(EnvType.CLIENT)
    public record SavedList(String name, String json) {}

    public static List<SavedList> load() {
        Path path = file();
        if (!Files.exists(path)) {
            return new ArrayList<>();
        }

        try {
            JsonElement el = JsonParser.parseString(Files.readString(path));
            if (!el.isJsonArray()) {
                return new ArrayList<>();
            }

            List<SavedList> out = new ArrayList<>();
            for (JsonElement entry : el.getAsJsonArray()) {
                // Non-object array entries are skipped. An object without name or json throws, and
                // the catch below then returns an empty list for the whole file.
                if (!entry.isJsonObject()) {
                    continue;
                }
                JsonObject o = entry.getAsJsonObject();
                out.add(new SavedList(
                        o.get("name").getAsString(),
                        o.get("json").getAsString()
                ));
            }
            return out;
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    public static void save(List<SavedList> lists) {
        JsonArray arr = new JsonArray();
        for (SavedList s : lists) {
            JsonObject o = new JsonObject();
            o.addProperty("name", s.name());
            o.addProperty("json", s.json());
            arr.add(o);
        }

        try {
            // Parent folders are created first, so the first save works on a fresh install; write
            // failures are silently dropped.
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(arr));
        } catch (IOException ignored) {
        }
    }

    private static Path file() {
        return class_310.method_1551().field_1697.toPath()
                .resolve("config/gardalin/saved_bulk_lists.json");
    }
}
