// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** TextRenderer: a fixed 6-pixel advance per character, as the default font mostly has. */
public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public String method_27523(String text, int maxWidth) {
        int chars = Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
        return text.substring(0, chars);
    }

    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && method_1727(line + " " + word) > maxWidth) {
                lines.add(class_5481.method_30747(line.toString(), class_2583.field_24360));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        lines.add(class_5481.method_30747(line.toString(), class_2583.field_24360));
        return lines;
    }
}
