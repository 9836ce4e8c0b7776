// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** RecipeEntry: a recipe and its key. */
public record class_8786<T extends class_1860>(class_5321<class_1860> comp_1932, T comp_1933) {
}
