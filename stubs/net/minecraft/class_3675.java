// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** InputUtil. */
public final class class_3675 {
    private class_3675() {
    }

    /** InputUtil.Key. */
    public record class_306(class_307 method_1442, int method_1444) {
    }

    /** InputUtil.Type. */
    public enum class_307 {
        field_1668, // keysym
        field_1672; // mouse

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }
}
