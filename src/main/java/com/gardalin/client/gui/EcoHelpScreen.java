/*
 * Shows a fixed, scrollable help text for the economy commands, sign chest shops and auto-sell
 * chests, plus buttons to request the server shop or go back. The setup method first computes the
 * panel and content rectangles, then adds the buttons, then calls rebuildWrappedLines, which needs
 * those rectangles to size the text. rebuildWrappedLines turns HELP_LINES into width-limited
 * WrappedLine rows and fixes maxScroll. The background pass draws the frames, the render pass
 * draws the rows from scrollOffset downward, and the scroll handler moves scrollOffset one row at
 * a time within 0..maxScroll.
 */
package com.gardalin.client.gui;

import com.gardalin.network.payloads.ServerShopRequestPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public class EcoHelpScreen extends class_437 {
    /**
     * Vertical pixels per text row; the row count, the visible-line math and the scrollbar size
     * all depend on it.
     */
    private static final int LINE_STEP = 11;
    /**
     * Blank help entries map to this single shared empty row so they still take up one LINE_STEP
     * of spacing.
     */
    private static final class_5481 EMPTY_LINE = class_5481.method_30747("", class_2583.field_24360);

    /**
     * Source text with an ARGB color per entry; blank strings are spacer rows, and long strings
     * may wrap into several rows.
     */
    private static final List<HelpLine> HELP_LINES = List.of(
            new HelpLine("=== GardaLin Help / Ajuda ===", 0xFFFFD700),
            new HelpLine("", 0xFFFFFFFF),
            new HelpLine("/eco bal - View balance / Ver saldo.", 0xFFDDDDDD),
            new HelpLine("/eco pay <player> <amount> - Pay someone / Pagar alguem.", 0xFFDDDDDD),
            new HelpLine("/eco shop - Player shop GUI / Loja de jogadores.", 0xFFDDDDDD),
            new HelpLine("/eco shop list <price> - List item in hand / Vender item na mao.", 0xFFDDDDDD),
            new HelpLine("/eco servershop - Server shop / Loja do servidor.", 0xFFDDDDDD),
            new HelpLine("/eco bulkbuy - Bulk buy GUI / Compra em massa.", 0xFFDDDDDD),
            new HelpLine("/eco orders - Item orders GUI / Pedidos de itens.", 0xFFDDDDDD),
            new HelpLine("/eco daily - Claim daily reward / Recompensa diaria.", 0xFFDDDDDD),
            new HelpLine("/eco autosell add|remove - Auto-sell chests / Baus de venda automatica.", 0xFFDDDDDD),
            new HelpLine("", 0xFFFFFFFF),
            new HelpLine("SIGNS / PLACAS (Chest Shop):", 0xFFFFD700),
            new HelpLine("Step 1: Place a chest with stock / Coloque um bau com estoque.", 0xFFDDDDDD),
            new HelpLine("Step 2: Place a sign touching the chest / Coloque a placa encostada no bau.", 0xFFDDDDDD),
            new HelpLine("Line 1: [shop]", 0xFFFFFFFF),
            new HelpLine("Line 2: * (segure o item na mao para preencher automatico)", 0xFFFFFFFF),
            new HelpLine("Line 3: 10 (amount per purchase / quantidade por compra)", 0xFFFFFFFF),
            new HelpLine("Line 4: automatico (owner definido por quem criou a placa)", 0xFFFFFFFF),
            new HelpLine("Right-click sign: BUY | Shift+Right-click: SELL", 0xFFDDDDDD),
            new HelpLine("Payment goes to owner / Pagamento vai para o dono.", 0xFFDDDDDD),
            new HelpLine("Only owner can open/break linked chest and sign.", 0xFFDDDDDD),
            new HelpLine("", 0xFFFFFFFF),
            new HelpLine("AUTO-SELL CHESTS / BAUS:", 0xFFFFD700),
            new HelpLine("Look at a chest and run /eco autosell add.", 0xFF55FF55),
            new HelpLine("Olhe para um bau e use /eco autosell add.", 0xFF55FF55)
    );

    private final class_437 parent;
    /**
     * Rows actually drawn, rebuilt from HELP_LINES each time the layout is computed; every wrapped
     * piece keeps its source line's color.
     */
    private final List<WrappedLine> wrappedLines = new ArrayList<>();
    private int panelLeft;
    private int panelRight;
    private int panelTop;
    private int panelBottom;
    private int contentLeft;
    private int contentRight;
    private int contentTop;
    private int contentBottom;
    /**
     * Index of the first drawn row, kept within 0..maxScroll.
     */
    private int scrollOffset;
    private int maxScroll;

    public EcoHelpScreen(class_437 parent) {
        super(class_2561.method_43470("GardaLin Help / Ajuda"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The panel keeps at least a 20 px margin on each side and is capped at 560x340. For a
        // 400x300 window: panel 360x260 at (20,20), content rows from y=54 to y=240, buttons at
        // y=250.
        int panelW = Math.min(this.field_22789 - 40, 560);
        int panelH = Math.min(this.field_22790 - 40, 340);
        this.panelLeft = (this.field_22789 - panelW) / 2;
        this.panelRight = this.panelLeft + panelW;
        this.panelTop = (this.field_22790 - panelH) / 2;
        this.panelBottom = this.panelTop + panelH;

        this.contentLeft = this.panelLeft + 14;
        this.contentRight = this.panelRight - 14;
        this.contentTop = this.panelTop + 34;
        this.contentBottom = this.panelBottom - 40;

        int buttonsY = this.panelBottom - 30;
        int buttonWidth = 120;
        int gap = 8;
        int totalWidth = buttonWidth * 2 + gap;
        // Two 120 px buttons and an 8 px gap make 248 px, centered on the screen width, which is
        // also the panel's center.
        int startX = (this.field_22789 - totalWidth) / 2;

        method_37063(class_4185.method_46430(class_2561.method_43470("Server Shop"), button -> {
            // The request goes out before the screen closes; the reply is handled elsewhere.
            ClientPlayNetworking.send(new ServerShopRequestPayload());
            closeToParent();
        }).method_46433(startX, buttonsY).method_46437(buttonWidth, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Fechar"), button -> closeToParent())
                .method_46433(startX + buttonWidth + gap, buttonsY).method_46437(buttonWidth, 20).method_46431());

        // Must run after the content bounds above are set, since the wrap width and visible-row
        // count come from them.
        rebuildWrappedLines();
    }

    private void rebuildWrappedLines() {
        this.wrappedLines.clear();
        // 10 px is kept free on the right for the 3 px scrollbar at contentRight - 4; the 120 px
        // floor keeps wrapping usable on tiny windows.
        int wrapWidth = Math.max(120, this.contentRight - this.contentLeft - 10);

        for (HelpLine line : HELP_LINES) {
            if (line.text().isBlank()) {
                this.wrappedLines.add(new WrappedLine(EMPTY_LINE, line.color()));
                continue;
            }

            List<class_5481> split = this.field_22793.method_1728(class_2561.method_43470(line.text()), wrapWidth);
            for (class_5481 s : split) {
                this.wrappedLines.add(new WrappedLine(s, line.color()));
            }
        }

        // With the 400x300 example the content is 186 px high, so 186 / 11 = 16 visible rows; 30
        // wrapped rows then give maxScroll = 14, and 10 or fewer give 0.
        int visibleLines = Math.max(1, (this.contentBottom - this.contentTop) / LINE_STEP);
        this.maxScroll = Math.max(0, this.wrappedLines.size() - visibleLines);
        // Re-clamps the old offset so a relayout that shrinks maxScroll cannot leave the view past
        // the end.
        this.scrollOffset = class_3532.method_15340(this.scrollOffset, 0, this.maxScroll);
    }

    private void scrollBy(int delta) {
        this.scrollOffset = class_3532.method_15340(this.scrollOffset + delta, 0, this.maxScroll);
    }

    private void closeToParent() {
        // If the client reference is null, closing does nothing and the screen stays open.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public void method_25419() {
        closeToParent();
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25420(graphics, mouseX, mouseY, partialTick);
        graphics.method_25294(this.panelLeft, this.panelTop, this.panelRight, this.panelBottom, 0xF0151515);
        GuiColors.drawOutline(graphics, this.panelLeft, this.panelTop, this.panelRight - this.panelLeft, this.panelBottom - this.panelTop, 0xFF5090FF);
        // One-pixel separator under the title.
        graphics.method_25294(this.contentLeft, this.panelTop + 26, this.contentRight, this.panelTop + 27, 0xFF666666);

        // The content frame extends 2 px past the content bounds on every side so text does not
        // touch the border.
        graphics.method_25294(this.contentLeft - 2, this.contentTop - 2, this.contentRight + 2, this.contentBottom + 2, 0xE01A1A1A);
        GuiColors.drawOutline(graphics, this.contentLeft - 2, this.contentTop - 2,
                (this.contentRight - this.contentLeft) + 4, (this.contentBottom - this.contentTop) + 4, 0xFF3A3A3A);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);

        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.panelTop + 10, 0xFFFFD700);

        int y = this.contentTop;
        // A row is drawn only if its full height fits: its top must be at most contentBottom -
        // LINE_STEP.
        int maxY = this.contentBottom - LINE_STEP;
        // Sets a drawing region 1 px larger than the content box for the row loop; the call after
        // the loop ends it, so the two must stay paired.
        graphics.method_44379(this.contentLeft - 1, this.contentTop - 1, this.contentRight + 1, this.contentBottom + 1);

        for (int i = this.scrollOffset; i < this.wrappedLines.size() && y <= maxY; i++, y += LINE_STEP) {
            WrappedLine line = this.wrappedLines.get(i);
            graphics.method_35720(this.field_22793, line.text(), this.contentLeft, y, line.color());
        }

        graphics.method_44380();

        // Only drawn when there is something to scroll, which also guarantees maxScroll is not
        // zero in the division below.
        if (this.maxScroll > 0) {
            int trackTop = this.contentTop;
            int trackBottom = this.contentBottom;
            int trackH = trackBottom - trackTop;
            int visibleLines = Math.max(1, (this.contentBottom - this.contentTop) / LINE_STEP);
            // The thumb is proportional to the visible share, at least 14 px: with a 186 px track,
            // 16 visible and 30 total rows it is 186*16/30 = 99 px.
            int thumbH = Math.max(14, (trackH * visibleLines) / this.wrappedLines.size());
            // The thumb moves linearly with scrollOffset: with a 99 px thumb and maxScroll 14,
            // offset 7 gives 87*7/14 = 43 px below the track top.
            int thumbY = trackTop + ((trackH - thumbH) * this.scrollOffset) / this.maxScroll;
            int sbX = this.contentRight - 4;

            graphics.method_25294(sbX, trackTop, sbX + 3, trackBottom, 0x40FFFFFF);
            graphics.method_25294(sbX, thumbY, sbX + 3, thumbY + thumbH, 0xC0888888);
        }

        graphics.method_25303(this.field_22793, "Use a roda do mouse para rolar.", this.contentLeft, this.panelBottom - 16, 0xFF888888);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Only wheel motion over the content box scrolls the text; elsewhere the event goes to the
        // superclass.
        if (mouseX >= this.contentLeft && mouseX <= this.contentRight && mouseY >= this.contentTop && mouseY <= this.contentBottom) {
            // Each notch moves one row whatever its size, upward for positive amounts; the event
            // is consumed inside the box even when the amount is zero.
            if (verticalAmount > 0.0) {
                scrollBy(-1);
            } else if (verticalAmount < 0.0) {
                scrollBy(1);
            }
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Environment(EnvType.CLIENT)
    private record HelpLine(String text, int color) {
    }

    @Environment(EnvType.CLIENT)
    private record WrappedLine(class_5481 text, int color) {
    }
}
