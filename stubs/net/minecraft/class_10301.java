// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.List;

/** ShapelessCraftingRecipeDisplay. */
public record class_10301(List<class_10302> comp_3271, class_10302 comp_3258) implements class_10295 {
}
