// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Screen: a title, a size, and widgets that get clicks, drags and scrolls by their bounds. */
public abstract class class_437 implements class_364 {
    public final class_2561 field_22785;
    public final List<class_364> field_22786 = new ArrayList<>();
    public class_310 field_22787;
    public class_327 field_22793;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    private boolean initialized;

    /** Opens the screen; its widgets are built the first time only, so a screen returned to keeps them. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        if (!initialized) {
            initialized = true;
            method_41843();
        }
    }

    protected void method_41843() {
        this.field_22786.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25432() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    protected <T extends class_364> T method_37063(T child) {
        // The child goes only into the one children list, whereas the real method also registers
        // it as drawable and selectable.
        field_22786.add(child);
        return child;
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        method_25420(context, mouseX, mouseY, deltaTicks);
        for (class_364 child : field_22786) {
            // Only class_339 children are drawn, whereas the real Screen draws its separate
            // drawables list.
            if (child instanceof class_339 widget) widget.method_25394(context, mouseX, mouseY, deltaTicks);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : List.copyOf(field_22786)) {
            if (child.method_25402(click, doubled)) {
                for (class_364 other : field_22786) other.method_25365(other == child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : field_22786) {
            if (child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        }
        return false;
    }
}
