// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** Style: colour, underline and click event of a text. */
public record class_2583(class_124 color, boolean underline, class_2558 method_10970) {
    public static final class_2583 field_24360 = new class_2583(null, false, null);

    public class_2583 method_10977(class_124 formatting) {
        return formatting.method_543() ? new class_2583(formatting, underline, method_10970) : this;
    }

    public class_2583 method_30938(Boolean underline) {
        return new class_2583(color, Boolean.TRUE.equals(underline), method_10970);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, underline, clickEvent);
    }
}
