// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** RecipeType. */
public record class_3956<T extends class_1860>(String id) {
    public static final class_3956<class_3955> field_17545 = new class_3956<>("minecraft:crafting");
}
