// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** Enchantment: only its registry id matters here, so each one is a distinct object. */
public final class class_1887 {
}
