/*
 * Holds the economy settings in one shared instance that load replaces and get hands out. load
 * reads a pretty-printed JSON file through Gson and writes the defaults to disk only when the file
 * is absent. On any read or parse failure it falls back to in-memory defaults and leaves the
 * existing file as it is.
 */
package com.gardalin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class EconomyConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Starts as the defaults, so get returns usable values even before load has run.
     */
    private static EconomyConfig current = new EconomyConfig();

    public long startingBalance = 1000L;
    public long dailyReward = 100L;
    // 0 means no limit.
    public long dailySellLimit = 0L;

    public static EconomyConfig get() {
        return current;
    }

    // Reads gardalin/config.json from the config folder, writing the defaults when it is missing.
    public static EconomyConfig load(Path configDir) {
        Path file = configDir.resolve("gardalin/config.json");
        try {
            if (Files.exists(file)) {
                EconomyConfig read = GSON.fromJson(Files.readString(file), EconomyConfig.class);
                // A null result from Gson is replaced by the defaults. Keys missing from the file
                // keep the field initializers' values, because Gson builds the object through the
                // no-argument constructor.
                current = read == null ? new EconomyConfig() : read;
            } else {
                current = new EconomyConfig();
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(current));
            }
        } catch (IOException | RuntimeException e) {
            GardaLin.LOGGER.warning("Could not load config, using the defaults: " + e.getMessage());
            current = new EconomyConfig();
        }
        return current;
    }
}
