// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** Block. */
public class class_2248 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2680 method_9564() {
        return defaultState;
    }

    /** BlockEntityProvider.createBlockEntity: null for blocks without one. */
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return null;
    }
}
