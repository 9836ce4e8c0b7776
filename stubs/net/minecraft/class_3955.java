// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** CraftingRecipe. */
public interface class_3955 extends class_1860 {
    @Override
    default class_3956<?> method_17716() {
        return class_3956.field_17545;
    }
}
