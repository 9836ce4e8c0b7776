/*
 * Static help screen for the bulk-buy JSON format. It shows the accepted item-id and quantity
 * field names and an example array. method_25426 computes a centered panel and stores its bounds
 * in fields. Both draw methods read those fields, so they depend on that layout having run. The
 * Back button reopens the screen given to the constructor.
 */
package com.gardalin.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class BulkBuyHelpScreen extends class_437 {

    private final class_437 parent;

    /**
     * Bounds are recomputed on every method_25426 call, so they follow the current window size
     * rather than the size at construction.
     */
    private int panelLeft, panelRight, panelTop, panelBottom;
    private int contentLeft, contentRight;

    public BulkBuyHelpScreen(class_437 parent) {
        super(class_2561.method_43470("Bulk Buy - Help"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The panel is capped at 380 by 280 and otherwise keeps a 20 px margin on each side. For
        // example, a width of 300 gives panelW 260, panelLeft 20 and panelRight 280.
        int panelW = Math.min(field_22789 - 40, 380);
        int panelH = Math.min(field_22790 - 40, 280);

        panelLeft = (field_22789 - panelW) / 2;
        panelRight = panelLeft + panelW;
        panelTop = (field_22790 - panelH) / 2;
        panelBottom = panelTop + panelH;

        contentLeft = panelLeft + 16;
        contentRight = panelRight - 16;

        // The Back button is 100 wide, centered horizontally, and placed 30 px above the panel's
        // bottom edge.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> field_22787.method_1507(parent))
                .method_46433(field_22789 / 2 - 50, panelBottom - 30)
                .method_46437(100, 20)
                .method_46431());
    }

    @Override
    public void method_25420(class_332 drawContext, int mouseX, int mouseY, float delta) {
        super.method_25420(drawContext, mouseX, mouseY, delta);

        drawContext.method_25294(panelLeft, panelTop, panelRight, panelBottom, -267053803);
        GuiColors.drawOutline(drawContext, panelLeft, panelTop, panelRight - panelLeft, panelBottom - panelTop, -11497217);

        // A one-pixel divider at panelTop + 24 separates the title row (drawn at +10) from the
        // content, which starts at +32.
        drawContext.method_25294(contentLeft, panelTop + 24, contentRight, panelTop + 25, -10066330);
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        super.method_25394(drawContext, mouseX, mouseY, delta);

        drawContext.method_27534(this.field_22793, this.field_22785, field_22789 / 2, panelTop + 10, -10496);

        // y is a running cursor; each line advances it by a fixed step, so reordering lines shifts
        // everything below them.
        int y = panelTop + 32;

        drawContext.method_25303(this.field_22793, "O JSON deve ser um array de objetos.", contentLeft, y, -10496);
        y += 16;

        // Each field box spans y - 2 to y + 22, covering the label line and the value line drawn
        // 12 px below it.
        drawContext.method_25294(contentLeft - 2, y - 2, contentRight + 2, y + 22, -534765536);
        drawContext.method_25303(this.field_22793, "Campos do Item ID:", contentLeft, y, -1);
        y += 12;
        drawContext.method_25303(this.field_22793, "\"item\", \"id\", \"item_id\", \"RawItem\", ...", contentLeft + 6, y, -2236963);
        y += 18;

        drawContext.method_25294(contentLeft - 2, y - 2, contentRight + 2, y + 22, -534765536);
        drawContext.method_25303(this.field_22793, "Campos da Quantidade:", contentLeft, y, -1);
        y += 12;
        drawContext.method_25303(this.field_22793, "\"quantity\", \"count\", \"amount\", \"qty\", ...", contentLeft + 6, y, -2236963);
        y += 22;

        drawContext.method_25303(this.field_22793, "Exemplo:", contentLeft, y, -10496);
        y += 14;

        // The example box is 48 px tall, enough for the four lines drawn at y, y + 11, y + 22 and
        // y + 33.
        drawContext.method_25294(contentLeft - 2, y - 2, contentRight + 2, y + 46, -534765536);
        GuiColors.drawOutline(drawContext, contentLeft - 2, y - 2, contentRight - contentLeft + 4, 48, -12961222);

        drawContext.method_25303(this.field_22793, "[", contentLeft + 4, y, -11141291);
        y += 11;
        drawContext.method_25303(this.field_22793, "  {\"item\": \"minecraft:diamond\", \"amount\": 1},", contentLeft + 4, y, -11141291);
        y += 11;
        drawContext.method_25303(this.field_22793, "  {\"id\": \"minecraft:iron_ingot\", \"qty\": 64}", contentLeft + 4, y, -11141291);
        y += 11;
        drawContext.method_25303(this.field_22793, "]", contentLeft + 4, y, -11141291);

        // The tip sits 18 px below the closing bracket, which places it just outside the example
        // box.
        y += 18;
        drawContext.method_25303(this.field_22793, "Dica: Use Preview para validar antes de comprar.", contentLeft, y, -7829368);
    }
}
