/*
 * Raises the height JEI reports for its crafting recipe category to at least 116 and leaves every
 * other category alone. The handler runs before getHeight's own body and, for the crafting type
 * only, sets the return value, which ends the original method early.
 */
package com.gardalin.mixin.jei;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(AbstractRecipeCategory.class)
public abstract class AbstractRecipeCategoryMixin<T> {

    /**
     * Lower limit for the crafting category's height; a category already taller keeps its own
     * value.
     */
    private static final int GARDALIN_CRAFTING_HEIGHT = 116;

    @Shadow
    @Final
    private IRecipeType<T> recipeType;

    @Shadow
    @Final
    private int height;

    @Inject(method = "getHeight()I", at = @At("HEAD"), cancellable = true)
    private void gardalin$expandCraftingHeight(CallbackInfoReturnable<Integer> cir) {
        // A null type or any non-crafting uid returns without setting a value, so the original
        // getHeight runs as usual.
        if (recipeType == null || !RecipeTypes.CRAFTING.getUid().equals(recipeType.getUid())) {
            return;
        }
        cir.setReturnValue(Math.max(height, GARDALIN_CRAFTING_HEIGHT));
    }
}
