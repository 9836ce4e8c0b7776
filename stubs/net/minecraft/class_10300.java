// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.List;

/** ShapedCraftingRecipeDisplay. */
public record class_10300(int comp_3268, int comp_3269, List<class_10302> comp_3270, class_10302 comp_3258) implements class_10295 {
}
