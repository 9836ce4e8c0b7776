/*
 * Shows a confirmation screen for a bulk-buy request. The constructor parses the request JSON with
 * BulkBuyModels.parseEntries and prices each entry from the given map, building the rows and a
 * running total. method_25426 computes the panel geometry and adds the Cancel and Confirm buttons;
 * the draw methods read that geometry to paint the panel, a scrollable list of rows, the total and
 * the row count, and the wheel handler moves scrollOffset. The layout fields stay zero until
 * method_25426 has run.
 */
package com.gardalin.client.gui;

import com.gardalin.bulkbuy.BulkBuyModels;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class BulkBuyConfirmScreen extends class_437 {

    private final class_437 parent;
    /**
     * Keys are the strings returned by itemId().asString() and values are unit prices; the map is
     * held as given.
     */
    private final Map<String, Long> prices;
    private final Runnable onConfirm;

    private final List<LineItem> items = new ArrayList<>();
    /**
     * Sums only the priced rows; rows without a price add nothing.
     */
    private long total = 0L;

    private int panelLeft, panelRight, panelTop, panelBottom;
    private int contentLeft, contentRight;
    private int listAreaTop, listAreaBottom;

    /**
     * Index of the first row drawn; both renderCards and the wheel handler clamp it to [0,
     * maxScroll].
     */
    private int scrollOffset = 0;

    private static final int CARD_HEIGHT = 16;
    private static final int CARD_GAP = 2;
    /**
     * An 18 px pitch per row: a 16 px card plus a 2 px gap.
     */
    private static final int CARD_STEP = CARD_HEIGHT + CARD_GAP;

    @Environment(EnvType.CLIENT)
    private record LineItem(String name, int qty, long unitPrice, long totalPrice, boolean hasPrice) {
    }

    public BulkBuyConfirmScreen(class_437 parent, String json, Map<String, Long> prices, Runnable onConfirm) {
        super(class_2561.method_43470("Confirm Bulk Buy"));
        this.parent = parent;
        this.prices = prices;
        this.onConfirm = onConfirm;
        parseItems(json);
    }

    private void parseItems(String json) {
        // multiplyExact and addExact throw on overflow, and the catch ends parsing while keeping
        // the rows and total built so far; a parse failure leaves no rows. For example, a unit
        // price of 250 with quantity 4 adds 1000 to the total.
        try {
            List<BulkBuyModels.RequestEntry> entries = BulkBuyModels.parseEntries(json);

            for (BulkBuyModels.RequestEntry e : entries) {
                Long unit = prices.get(e.itemId().asString());
                // A null or non-positive price gives an unpriced row.
                if (unit != null && unit > 0L) {
                    long partial = Math.multiplyExact(unit, e.quantity());
                    total = Math.addExact(total, partial);
                    items.add(new LineItem(e.itemId().asString(), e.quantity(), unit, partial, true));
                } else {
                    items.add(new LineItem(e.itemId().asString(), e.quantity(), 0L, 0L, false));
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void method_25426() {
        // The panel is capped at 400x320 and keeps a 20 px margin on each side in smaller windows;
        // for a width of 300 this gives panelW 260 and panelLeft 20.
        int panelW = Math.min(field_22789 - 40, 400);
        int panelH = Math.min(field_22790 - 40, 320);

        panelLeft = (field_22789 - panelW) / 2;
        panelRight = panelLeft + panelW;
        panelTop = (field_22790 - panelH) / 2;
        panelBottom = panelTop + panelH;

        contentLeft = panelLeft + 14;
        contentRight = panelRight - 14;

        // Leaves 38 px above the list for the title and divider, and 60 px below it for the totals
        // and buttons; a 320 px panel gives a 222 px list area.
        listAreaTop = panelTop + 38;
        listAreaBottom = panelBottom - 60;

        int btnW = 90;
        int gap = 20;
        // Two 90 px buttons with a 20 px gap make a 200 px group, centred horizontally and placed
        // 32 px above the panel bottom.
        int totalBtnW = btnW * 2 + gap;

        int btnLeft = (field_22789 - totalBtnW) / 2;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> field_22787.method_1507(parent))
                .method_46433(btnLeft, panelBottom - 32)
                .method_46437(btnW, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(
                        class_2561.method_43470("Confirm").method_27692(class_124.field_1060),
                        b -> {
                            onConfirm.run();
                            field_22787.method_1507(null);
                        })
                .method_46433(btnLeft + btnW + gap, panelBottom - 32)
                .method_46437(btnW, 20)
                .method_46431());
    }

    @Override
    public void method_25420(class_332 drawContext, int mouseX, int mouseY, float delta) {
        super.method_25420(drawContext, mouseX, mouseY, delta);

        drawContext.method_25294(panelLeft, panelTop, panelRight, panelBottom, -267053803);
        GuiColors.drawOutline(drawContext, panelLeft, panelTop, panelRight - panelLeft, panelBottom - panelTop, -11497217);

        drawContext.method_25294(contentLeft, panelTop + 28, contentRight, panelTop + 29, -10066330);

        // The list box extends 4 px beyond the list area on each side.
        int boxLeft = contentLeft - 4;
        int boxRight = contentRight + 4;
        int boxTop = listAreaTop - 4;
        int boxBottom = listAreaBottom + 4;

        drawContext.method_25294(boxLeft, boxTop, boxRight, boxBottom, -534436571);
        GuiColors.drawOutline(drawContext, boxLeft, boxTop, boxRight - boxLeft, boxBottom - boxTop, -12961222);
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        super.method_25394(drawContext, mouseX, mouseY, delta);

        drawContext.method_27534(this.field_22793, this.field_22785, field_22789 / 2, panelTop + 10, -10496);

        if (items.isEmpty()) {
            drawContext.method_25300(this.field_22793, "No items to confirm.", field_22789 / 2, listAreaTop + (listAreaBottom - listAreaTop) / 2 - 4, -7829368);
        } else {
            renderCards(drawContext);
        }

        drawContext.method_25294(contentLeft, listAreaBottom + 6, contentRight, listAreaBottom + 7, -10066330);

        // Locale.US groups thousands with commas, so 1234567 shows as "Total: $1,234,567".
        String totalStr = "Total: $" + String.format(Locale.US, "%,d", total);
        drawContext.method_25303(this.field_22793, totalStr, contentLeft, listAreaBottom + 12, -11141291);

        // Counts rows, not summed quantities, and includes unpriced rows.
        String countStr = items.size() + " items";
        int countX = contentRight - this.field_22793.method_1727(countStr);
        drawContext.method_25303(this.field_22793, countStr, countX, listAreaBottom + 12, -7829368);
    }

    private void renderCards(class_332 drawContext) {
        // Integer division drops a partial row, so a 222 px area shows 12 rows.
        int visibleCards = (listAreaBottom - listAreaTop) / CARD_STEP;
        int maxScroll = Math.max(0, items.size() - visibleCards);
        // Re-clamps the offset because the list area may shrink when method_25426 recomputes the
        // layout.
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;

        // Paired with method_44380 after the loop; the bounds are the list area widened by 2 px on
        // each side.
        drawContext.method_44379(contentLeft - 2, listAreaTop, contentRight + 2, listAreaBottom);

        int py = listAreaTop;
        // The loop stops only once py passes listAreaBottom, so the last row drawn can extend
        // below the list area.
        for (int i = scrollOffset; i < items.size() && py <= listAreaBottom; i++) {
            LineItem item = items.get(i);

            // Stripes follow each row's absolute index, so they stay with their items while
            // scrolling.
            boolean even = (i % 2 == 0);
            int cardBg = even ? -534765536 : -535160294;
            drawContext.method_25294(contentLeft - 2, py, contentRight - 4, py + CARD_HEIGHT, cardBg);

            int leftX = contentLeft + 2;
            String left = item.name + " x" + item.qty;

            if (item.hasPrice) {
                // For example, a unit price of 1500 with quantity 3 reads "$1,500 => $4,500".
                String right = "$" + String.format(Locale.US, "%,d", item.unitPrice)
                        + " => $" + String.format(Locale.US, "%,d", item.totalPrice);

                int rw = this.field_22793.method_1727(right);
                // The right text ends 8 px before contentRight, which keeps it clear of the
                // scrollbar at contentRight - 2.
                int rightX = contentRight - rw - 8;

                // The name gets the width left before the right text, minus an 8 px gap, but never
                // less than 8 px.
                int maxLeftWidth = Math.max(8, rightX - leftX - 8);
                String leftTrimmed = trimToWidth(left, maxLeftWidth);

                drawContext.method_25303(this.field_22793, leftTrimmed, leftX, py + 4, -1);
                drawContext.method_25303(this.field_22793, right, rightX, py + 4, -11141291);
            } else {
                String right = "sem preco";
                int rw = this.field_22793.method_1727(right);
                int rightX = contentRight - rw - 8;

                int maxLeftWidth = Math.max(8, rightX - leftX - 8);
                String leftTrimmed = trimToWidth(left, maxLeftWidth);

                drawContext.method_25303(this.field_22793, leftTrimmed, leftX, py + 4, -1);
                drawContext.method_25303(this.field_22793, right, rightX, py + 4, -43691);
            }

            py += CARD_STEP;
        }

        drawContext.method_44380();

        // The scrollbar is drawn only when some rows are off screen.
        if (items.size() > visibleCards) {
            int trackH = listAreaBottom - listAreaTop;
            // The thumb length matches the visible share of rows, with a minimum of 12 px. With
            // trackH 222, 12 visible rows and 24 items, thumbH is 111 and maxScroll is 12; at
            // scrollOffset 6, thumbY is listAreaTop + 6*111/12 = listAreaTop + 55.
            int thumbH = Math.max(12, (trackH * visibleCards) / items.size());
            int thumbY = listAreaTop + (maxScroll > 0 ? (scrollOffset * (trackH - thumbH)) / maxScroll : 0);

            int sbX = contentRight - 2;
            drawContext.method_25294(sbX, listAreaTop, sbX + 3, listAreaBottom, 1090519039);
            drawContext.method_25294(sbX, thumbY, sbX + 3, thumbY + thumbH, -1064793976);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The wheel is handled only over the list area; anywhere else it goes to the superclass.
        if (mouseX >= contentLeft && mouseX <= contentRight && mouseY >= listAreaTop && mouseY <= listAreaBottom) {
            // A positive amount moves toward the start of the list, and the int cast truncates
            // amounts between -1 and 1 to zero.
            scrollOffset -= (int) verticalAmount;

            int visibleCards = (listAreaBottom - listAreaTop) / CARD_STEP;
            int maxScroll = Math.max(0, items.size() - visibleCards);
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Returns text unchanged when it fits. Otherwise it cuts the text with method_27523 to the
     * width left after the ellipsis and appends "...". When even the ellipsis does not fit, it
     * returns "..." alone, which may be wider than maxWidth.
     */
    private String trimToWidth(String text, int maxWidth) {
        if (this.field_22793.method_1727(text) <= maxWidth) return text;

        String ellipsis = "...";
        int ellipsisWidth = this.field_22793.method_1727(ellipsis);

        if (maxWidth <= ellipsisWidth) return ellipsis;

        return this.field_22793.method_27523(text, maxWidth - ellipsisWidth) + ellipsis;
    }
}
