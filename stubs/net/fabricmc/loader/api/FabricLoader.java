// Stand-in for Fabric API / Fabric Loader, GardaLin's stand-in game: not the real library.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader: here only the config folder, which the stand-in host sets. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path configDir = Path.of("config");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }

    public void setConfigDir(Path configDir) {
        this.configDir = configDir;
    }
}
