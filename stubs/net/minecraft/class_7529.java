// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** EditBoxWidget: a multi-line text box. */
public class class_7529 extends class_339 {
    private final class_2561 placeholder;
    private String text = "";
    private int maxLength = Integer.MAX_VALUE;

    public class_7529(class_327 textRenderer, int x, int y, int width, int height, class_2561 placeholder, class_2561 message,
                      int textColor, boolean textShadow, int cursorColor, boolean hasBackground, boolean hasOverlay) {
        super(x, y, width, height, message);
        this.placeholder = placeholder;
    }

    public void method_44402(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_44400(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_44405() {
        return text;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        class_327 font = class_310.method_1551().field_1772;
        // Lines break only at newlines and are never wrapped to the width, as the real box would
        // do.
        String[] lines = text.isEmpty() ? new String[] {placeholder.getString()} : text.split("\n");
        context.method_44379(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364());
        for (int i = 0; i < lines.length; i++) {
            context.method_25303(font, lines[i], method_46426() + 4, method_46427() + 4 + i * 9, 0xFFE0E0E0);
        }
        context.method_44380();
    }
}
