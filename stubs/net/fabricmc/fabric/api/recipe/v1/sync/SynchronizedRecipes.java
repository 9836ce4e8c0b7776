// Stand-in for Fabric API / Fabric Loader, GardaLin's stand-in game: not the real library.
package net.fabricmc.fabric.api.recipe.v1.sync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1860;
import net.minecraft.class_3956;
import net.minecraft.class_8786;

/** The recipes the server synced to the client. */
public final class SynchronizedRecipes {
    private final List<class_8786<?>> recipes = new ArrayList<>();

    public void add(class_8786<?> recipe) {
        recipes.removeIf(r -> r.comp_1932().equals(recipe.comp_1932()));
        recipes.add(recipe);
    }

    @SuppressWarnings("unchecked")
    public <T extends class_1860> Collection<class_8786<T>> getAllOfType(class_3956<T> type) {
        List<class_8786<T>> out = new ArrayList<>();
        for (class_8786<?> recipe : recipes) {
            if (recipe.comp_1933().method_17716() == type) out.add((class_8786<T>) recipe);
        }
        return out;
    }
}
