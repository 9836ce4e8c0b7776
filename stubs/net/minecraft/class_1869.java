// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.List;

/** ShapedRecipe: a width x height grid of ingredients. */
public class class_1869 implements class_3955 {
    private final class_10300 display;

    public class_1869(int width, int height, List<class_10302> ingredients, class_1799 result) {
        this.display = new class_10300(width, height, ingredients, new class_10302.class_10307(result));
    }

    @Override
    public List<class_10295> method_64664() {
        return List.of(display);
    }
}
