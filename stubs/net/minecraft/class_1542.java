// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** ItemEntity: an item dropped into the world. */
public record class_1542(class_1799 stack) {
}
