// Stand-in for Fabric API / Fabric Loader, GardaLin's stand-in game: not the real library.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
