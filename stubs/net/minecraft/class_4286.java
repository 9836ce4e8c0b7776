// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** CheckboxWidget: a click toggles it. */
public class class_4286 extends class_339 {
    private boolean checked;

    private class_4286(int x, int y, int width, class_2561 message, boolean checked) {
        super(x, y, width, 17, message);
        this.checked = checked;
    }

    public static class_8929 method_54787(class_2561 message, class_327 textRenderer) {
        return new class_8929(message, textRenderer);
    }

    public boolean method_20372() {
        return checked;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        checked = !checked;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // The state is drawn as "[x]" or "[ ]" text, whereas the real checkbox draws a box sprite
        // beside its label.
        context.method_25303(class_310.method_1551().field_1772, (checked ? "[x] " : "[ ] ") + method_25369().getString(),
                method_46426(), method_46427() + 4, 0xFFFFFFFF);
    }

    /** CheckboxWidget.Builder. */
    public static class class_8929 {
        private final class_2561 message;
        private final class_327 textRenderer;
        private int x;
        private int y;
        private boolean checked;

        class_8929(class_2561 message, class_327 textRenderer) {
            this.message = message;
            this.textRenderer = textRenderer;
        }

        public class_8929 method_54789(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_8929 method_54794(boolean checked) {
            this.checked = checked;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(x, y, 21 + textRenderer.method_1727(message.getString()), message, checked);
        }
    }
}
