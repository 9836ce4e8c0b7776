// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** Enchantment (only its maximum level matters here). */
public record class_1887(int maxLevel) {
}
