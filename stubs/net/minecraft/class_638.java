// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** ClientWorld: the client's copy of the world, with the synced recipes. */
public class class_638 extends class_1937 {
    private final class_10286 recipeManager = new class_10286();

    public class_638(class_5321<class_1937> key, class_5455 registries) {
        super(key, registries);
    }

    public class_10286 method_8433() {
        return recipeManager;
    }
}
