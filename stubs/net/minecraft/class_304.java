// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** KeyBinding: counts presses until wasPressed consumes them. */
public class class_304 {
    /** The bindings in the game's controls. */
    public static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** The player pressed the bound key. */
    public void press() {
        timesPressed++;
    }

    public int code() {
        return code;
    }

    public String translationKey() {
        return translationKey;
    }

    /** KeyBinding.Category. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
