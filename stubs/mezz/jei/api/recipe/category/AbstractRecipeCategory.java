// Stand-in for JEI API: the base recipe category, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.recipe.category;

import mezz.jei.api.recipe.types.IRecipeType;

public abstract class AbstractRecipeCategory<T> {
    private final IRecipeType<T> recipeType;
    private final int height;

    public AbstractRecipeCategory(IRecipeType<T> recipeType, int height) {
        this.recipeType = recipeType;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
