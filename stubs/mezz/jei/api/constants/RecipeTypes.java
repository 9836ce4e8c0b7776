// Stand-in for JEI API: the built-in recipe types, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.constants;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.class_3955;
import net.minecraft.class_8786;

public final class RecipeTypes {
    @SuppressWarnings("unchecked")
    public static final IRecipeType<class_8786<class_3955>> CRAFTING = IRecipeType.create("minecraft", "crafting",
            (Class<? extends class_8786<class_3955>>) (Class<?>) class_8786.class);

    private RecipeTypes() {
    }
}
