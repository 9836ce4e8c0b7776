// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import net.fabricmc.fabric.api.recipe.v1.sync.SynchronizedRecipes;

/** RecipeManager on the client, with Fabric's injected access to the recipes the server synced. */
public class class_10286 {
    private final SynchronizedRecipes synchronizedRecipes = new SynchronizedRecipes();

    public SynchronizedRecipes getSynchronizedRecipes() {
        return synchronizedRecipes;
    }
}
