// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** DataComponentTypes: the item components this stand-in models. */
public final class class_9334 {
    /**
     * Only three of the game's many component types exist in this stub.
     */
    public static final class_9331<class_9288> field_49622 = new class_9331<>("minecraft:container");
    public static final class_9331<class_9304> field_49643 = new class_9331<>("minecraft:stored_enchantments");
    public static final class_9331<class_9276> field_49650 = new class_9331<>("minecraft:bundle_contents");

    private class_9334() {
    }
}
