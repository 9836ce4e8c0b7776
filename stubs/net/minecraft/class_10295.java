// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** RecipeDisplay. */
public interface class_10295 {
    class_10302 comp_3258();
}
