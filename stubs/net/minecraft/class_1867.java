// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.List;

/** ShapelessRecipe. */
public class class_1867 implements class_3955 {
    private final class_10301 display;

    public class_1867(List<class_10302> ingredients, class_1799 result) {
        this.display = new class_10301(ingredients, new class_10302.class_10307(result));
    }

    @Override
    public List<class_10295> method_64664() {
        return List.of(display);
    }
}
