// Stand-in for JEI API: the vanilla category extension registration, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.registration;

import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;

public interface IVanillaCategoryExtensionRegistration {
    IExtendableCraftingRecipeCategory getCraftingCategory();
}
