package com.gardalin.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/** Shared drawing helpers for the GardaLin screens. */
@Environment(EnvType.CLIENT)
public final class GuiColors {

    private GuiColors() {
    }

    /** Draws a one-pixel outline around the rectangle (x, y, width, height). */
    public static void drawOutline(class_332 context, int x, int y, int width, int height, int color) {
        // All four strips lie inside the rectangle: with x 10 and width 5 the right strip spans 14
        // to 15. Corners are painted twice.
        context.method_25294(x, y, x + width, y + 1, color);
        context.method_25294(x, y + height - 1, x + width, y + height, color);
        context.method_25294(x, y, x + 1, y + height, color);
        context.method_25294(x + width - 1, y, x + width, y + height, color);
    }
}
