// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** SignBlockEntity: its front text. */
public class class_2625 extends class_2586 {
    private class_8242 frontText = new class_8242();

    public class_2625(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    public class_8242 method_49853() {
        return frontText;
    }

    /** setText(text, front): the setter SignShopHandler finds by reflection; only the front is kept here. */
    public boolean method_49840(class_8242 text, boolean front) {
        if (front) frontText = text;
        return front;
    }
}
