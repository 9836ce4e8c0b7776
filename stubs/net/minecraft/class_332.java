// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** DrawContext: records what is drawn (texts, fills, items) instead of drawing; nothing outside the scissor. */
public class class_332 {
    /** One drawn element: kind is "text", "fill" or "item"; text holds the string or the item id. */
    public record Drawn(String kind, String text, int x, int y, int x2, int y2, int color) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if (visible(x1, y1)) drawn.add(new Drawn("fill", "", x1, y1, x2, y2, color));
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) {
        if (visible(x, y)) drawn.add(new Drawn("text", text, x, y, x + font.method_1727(text), y + 9, color));
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        method_25303(font, text.getString(), x, y, color);
    }

    public void method_35720(class_327 font, class_5481 text, int x, int y, int color) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        method_25303(font, out.toString(), x, y, color);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_25303(font, text, centerX - font.method_1727(text) / 2, y, color);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25300(font, text.getString(), centerX, y, color);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (visible(x, y) && !stack.method_7960()) {
            drawn.add(new Drawn("item", String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())), x, y, x + 16, y + 16, 0));
        }
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        scissors.push(new int[] {x1, y1, x2, y2});
    }

    public void method_44380() {
        scissors.pop();
    }

    /**
     * Only the top-left corner is tested, and only against the innermost box: an element is kept
     * whole or dropped, and nested boxes aren't intersected as in the game.
     */
    private boolean visible(int x, int y) {
        int[] s = scissors.peek();
        return s == null || (x >= s[0] && x < s[2] && y >= s[1] && y < s[3]);
    }
}
