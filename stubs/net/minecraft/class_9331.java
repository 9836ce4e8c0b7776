// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** ComponentType: the key of one item stack component. */
public record class_9331<T>(String id) {
}
