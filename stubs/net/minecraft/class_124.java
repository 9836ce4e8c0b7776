// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** Formatting: chat colours and modifiers. */
public enum class_124 {
    field_1054(true), // yellow
    field_1060(true), // green
    field_1061(true), // red
    field_1065(true), // gold
    field_1075(true), // aqua
    field_1080(true), // gray
    field_1067(false); // bold

    private final boolean color;

    class_124(boolean color) {
        this.color = color;
    }

    public boolean method_543() {
        return color;
    }
}
