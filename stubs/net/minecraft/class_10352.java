// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** ContextParameterMap (the slot displays' context: the world). */
public record class_10352(class_1937 world) {
}
