// Stand-in for JEI API: the extendable crafting category, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

import net.minecraft.class_3955;

public interface IExtendableCraftingRecipeCategory {
    <R extends class_3955> void addExtension(Class<? extends R> recipeClass, ICraftingCategoryExtension<R> extension);
}
