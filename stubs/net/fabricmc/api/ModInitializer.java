// Stand-in for Fabric API / Fabric Loader, GardaLin's stand-in game: not the real library.
package net.fabricmc.api;

/** The mod's "main" entrypoint. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
