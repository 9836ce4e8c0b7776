// Stand-in for JEI API: the recipe type, written for GardaLin's stand-in game (not the real library).
package mezz.jei.api.recipe.types;

import net.minecraft.class_2960;

public interface IRecipeType<T> {
    class_2960 getUid();

    static <T> IRecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new Simple<>(class_2960.method_60655(namespace, path));
    }

    /** The plain implementation returned by create(). */
    record Simple<T>(class_2960 uid) implements IRecipeType<T> {
        @Override
        public class_2960 getUid() {
            return uid;
        }
    }
}
