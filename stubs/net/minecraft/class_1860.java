// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.List;

/** Recipe. */
public interface class_1860 {
    class_3956<?> method_17716();

    List<class_10295> method_64664();

    default boolean method_8118() {
        return false;
    }
}
