// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.List;

/** Text: a styled string with siblings. */
public interface class_2561 extends class_5348 {
    class_2583 method_10866();

    List<class_2561> method_10855();

    static class_5250 method_43470(String content) {
        return new class_5250(content);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }
}
