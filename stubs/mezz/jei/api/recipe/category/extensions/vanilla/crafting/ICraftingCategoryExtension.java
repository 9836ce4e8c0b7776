// Stand-in for JEI API: the crafting category extension, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import net.minecraft.class_3955;
import net.minecraft.class_8786;

public interface ICraftingCategoryExtension<R extends class_3955> {
    default boolean isHandled(class_8786<R> recipeHolder) {
        return true;
    }

    default void createRecipeExtras(class_8786<R> recipeHolder, IRecipeExtrasBuilder builder,
                                    ICraftingGridHelper craftingGridHelper, IFocusGroup focuses) {
    }
}
