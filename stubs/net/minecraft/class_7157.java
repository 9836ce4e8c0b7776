// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** CommandRegistryAccess (carries nothing here). */
public final class class_7157 {
}
