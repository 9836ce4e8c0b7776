// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** OrderedText: a line of characters visited in order. */
@FunctionalInterface
public interface class_5481 {
    boolean accept(class_5224 visitor);

    static class_5481 method_30747(String string, class_2583 style) {
        return visitor -> {
            for (int i = 0; i < string.length(); i++) {
                if (!visitor.accept(i, style, string.charAt(i))) return false;
            }
            return true;
        };
    }
}
