// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** Items: the small set of vanilla items this stand-in knows, plus two items of another mod ("techmod"). */
public final class class_1802 {
    /**
     * Only these vanilla items exist here, so any other vanilla id finds nothing in the item
     * registry, while the game registers every vanilla item.
     */
    public static final class_1792 field_8162 = item("air", 64);
    public static final class_1792 field_8077 = item("barrier", 64);
    public static final class_1792 field_8598 = item("enchanted_book", 1);
    public static final class_1792 field_8545 = item("shulker_box", 1);
    public static final class_1792 field_8831 = item("dirt", 64);
    public static final class_1792 field_20412 = item("cobblestone", 64);
    public static final class_1792 field_8118 = item("oak_planks", 64);
    public static final class_1792 field_8106 = blockItem("chest", new class_2281());
    public static final class_1792 field_8788 = blockItem("oak_sign", new class_2478());

    static {
        item("diamond", 64);
        item("iron_ingot", 64);
        item("gold_ingot", 64);
        item("coal", 64);
        item("stick", 64);
        item("ender_pearl", 16);
        item("bundle", 1);
        class_7923.field_41178.register("diamond_sword", new class_1792(new class_1792.class_1793().method_7895(1561)));
        item("techmod:steel_ingot", 64);
        item("techmod:steel_gear", 64);
        class_7923.field_41175.register("air", new class_2248(true));
        class_7923.field_41175.register("short_grass", new class_2248(true));
    }

    private class_1802() {
    }

    /** Loads the items (the game's bootstrap). */
    public static void bootstrap() {
    }

    private static class_1792 item(String id, int maxCount) {
        return class_7923.field_41178.register(id, new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }

    private static class_1792 blockItem(String id, class_2248 block) {
        class_7923.field_41175.register(id, block);
        return class_7923.field_41178.register(id, new class_1747(block, new class_1792.class_1793().method_7889(block instanceof class_2478 ? 16 : 64)));
    }
}
