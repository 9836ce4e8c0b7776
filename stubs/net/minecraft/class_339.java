// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** ClickableWidget: a box with a label. */
public abstract class class_339 implements class_364 {
    private int x;
    private int y;
    private final int width;
    private final int height;
    private class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // No active or visible check and no click sound here; the game checks both before a left
        // click reaches onClick.
        if (click.method_74245() != 0 || !method_25361(click.comp_4798(), click.comp_4799())) return false;
        method_25348(click.comp_4798(), click.comp_4799());
        return true;
    }

    protected boolean method_25361(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        context.method_25294(x, y, x + width, y + height, 0xFF333333);
        context.method_25300(class_310.method_1551().field_1772, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
