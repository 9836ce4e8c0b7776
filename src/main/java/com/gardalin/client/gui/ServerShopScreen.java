/*
 * Client screen that lists the server's shop from a JSON string. The constructor parses items and
 * balance, then filters them into the visible list, which row drawing, scrolling and clicks all
 * index into. The layout override computes every coordinate field and adds the widgets; the render
 * overrides only read those fields, so they depend on layout having run. Buy and sell buttons send
 * payloads for the selected item and show a pending status, which applyBuyResult later replaces
 * with the server's answer and new balance. Saved searches are stored through
 * ServerShopSearchHistoryStore and shown as buttons.
 */
package com.gardalin.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gardalin.GardaLin;
import com.gardalin.network.ModNetworking;
import com.gardalin.network.payloads.ClaimsRequestPayload;
import com.gardalin.network.payloads.ServerShopBuyPayload;
import com.gardalin.network.payloads.ServerShopSellPayload;
import com.gardalin.util.IdentifierCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class ServerShopScreen extends class_437 {

    private static final int ROW_HEIGHT = 22;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int PRICE_COLUMN_WIDTH = 90;
    private static final int BUTTON_HEIGHT = 18;
    private static final int CATEGORY_BUTTON_WIDTH = 130;
    private static final int SEARCH_BUTTON_WIDTH = 54;
    /**
     * Up to eight terms are kept, and at most five are drawn as buttons.
     */
    private static final int MAX_HISTORY = 8;
    private static final int SHOWN_HISTORY = 5;
    /**
     * These bounds apply both to the quantity field and to each item's stack size.
     */
    private static final int MIN_QUANTITY = 1;
    private static final int MAX_QUANTITY = 1000;

    /**
     * Translucent ARGB fills for the status box, one for normal messages and one for errors.
     */
    private static final int STATUS_OK_BG    = 0x66374F2E;
    private static final int STATUS_ERROR_BG = 0x664A2B2B;

    /**
     * items holds every parsed entry in the order received. visible is the filtered subset in the
     * same order, and rows, scrolling and clicks index into visible.
     */
    private final List<ShopItem> items = new ArrayList<>();
    private final List<ShopItem> visible = new ArrayList<>();
    /**
     * Distinct non-blank categories in the order they first appear; cycleCategory steps through
     * them in that order.
     */
    private final List<String> categories = new ArrayList<>();
    private List<String> history = new ArrayList<>();
    private long balance;
    private class_2561 status = class_2561.method_43473();
    private boolean statusError;

    /**
     * Mirror the text fields so their values survive when the widgets are rebuilt.
     */
    private String searchTerm = "";
    private String quantityText = "1";
    /**
     * -1 means all categories; any other value is an index into categories.
     */
    private int categoryIndex = -1;
    /**
     * Selection is by item id rather than by row, so it survives filtering and scrolling, and it
     * may name an item the filter currently hides.
     */
    @Nullable private String selectedId;

    @Nullable private class_342 searchField;
    @Nullable private class_342 quantityField;
    @Nullable private class_4185 categoryButton;

    private int panelLeft, panelRight, panelTop, panelBottom;
    private int contentLeft, contentRight;
    private int listLeft, listRight, listTop, listBottom;
    private int historyY, historyLabelRight, footerTop;
    private int selectedTextLeft, selectedTextRight;
    /**
     * Index in visible of the first row drawn.
     */
    private int scrollOffset;

    /**
     * A buy or sell price of 0 marks that trade as unavailable, and stack is already within
     * 1..1000.
     */
    @Environment(EnvType.CLIENT)
    private record ShopItem(String id, String name, String category, long buy, long sell, int stack, class_1799 displayStack) {
    }

    public ServerShopScreen(String dataJson) {
        super(class_2561.method_43470("Server Shop"));
        // Filtering runs here so visible is ready before layout; the search history is read later,
        // during layout.
        loadData(dataJson);
        applyFilter();
    }

    @Override
    protected void method_25426() {
        // The panel is at most 560 wide with a 12 px margin on each side, and at least 220 high
        // even on a shorter screen. Example: a 400 by 300 screen gives a 376 by 280 panel starting
        // at x 12.
        int panelWidth = Math.min(this.field_22789 - 24, 560);
        int panelHeight = Math.max(220, this.field_22790 - 20);

        this.panelLeft = (this.field_22789 - panelWidth) / 2;
        this.panelRight = this.panelLeft + panelWidth;
        this.panelTop = 10;
        this.panelBottom = this.panelTop + panelHeight;

        this.contentLeft = this.panelLeft + 14;
        this.contentRight = this.panelRight - 14;
        int contentWidth = this.contentRight - this.contentLeft;

        this.listLeft = this.contentLeft;
        this.listRight = this.contentRight;
        // The list starts 80 px below the panel top, under the title, search and history rows, and
        // the footer takes the bottom 46 px. With a 280 px panel, the list runs from y 90 to 236,
        // which holds six 22 px rows.
        this.listTop = this.panelTop + 80;
        this.footerTop = this.panelBottom - 46;
        this.listBottom = this.footerTop - 8;

        // Re-read on every layout, so the buttons match what saveSearch last stored.
        this.history = ServerShopSearchHistoryStore.load();

        addButton("Claims", this.contentRight - 54, this.panelTop + 6, 54, 14, () -> ClientPlayNetworking.send(new ClaimsRequestPayload()));

        // Search row: text field, Search button, category cycle button
        int searchY = this.panelTop + 30;
        // The width left after the category and Search buttons and two 4 px gaps, never below 40;
        // a 348 px content width gives 156.
        int fieldWidth = Math.max(40, contentWidth - CATEGORY_BUTTON_WIDTH - SEARCH_BUTTON_WIDTH - 8);
        this.searchField = new class_342(this.field_22793, this.contentLeft, searchY, fieldWidth, BUTTON_HEIGHT, class_2561.method_43470("Search items"));
        this.searchField.method_1880(64);
        this.searchField.method_47404(class_2561.method_43470("Search items..."));
        this.searchField.method_1852(this.searchTerm);
        this.searchField.method_1863(this::onSearchChanged);
        this.method_37063(this.searchField);
        addButton("Search", this.contentLeft + fieldWidth + 4, searchY, SEARCH_BUTTON_WIDTH, BUTTON_HEIGHT, this::saveSearch);
        this.categoryButton = addButton(categoryLabel(), this.contentRight - CATEGORY_BUTTON_WIDTH, searchY,
                CATEGORY_BUTTON_WIDTH, BUTTON_HEIGHT, this::cycleCategory);

        // Saved searches row
        this.historyY = this.panelTop + 52;
        this.historyLabelRight = this.contentLeft + this.field_22793.method_1727("Recent:") + 6;
        int hx = this.historyLabelRight;
        for (int i = 0; i < Math.min(SHOWN_HISTORY, this.history.size()); i++) {
            String term = this.history.get(i);
            // Each button fits its text plus 10 px, kept between 24 and 100 px. The first button
            // that would cross the right edge ends the row, and later, shorter terms are not
            // tried.
            int w = clamp(this.field_22793.method_1727(term) + 10, 24, 100);
            if (hx + w > this.contentRight) break;
            // term is a fresh local on each pass, so every lambda applies its own saved search.
            addButton(term, hx, this.historyY, w, 14, () -> applyHistoryTerm(term));
            hx += w + 4;
        }

        // Footer row: quantity and trade buttons
        int rowY = this.footerTop + 6;
        int x = this.contentLeft + this.field_22793.method_1727("Qty:") + 6;
        this.quantityField = new class_342(this.field_22793, x, rowY, 40, BUTTON_HEIGHT, class_2561.method_43470("Quantity"));
        // At most four characters; quantity() still clamps the parsed value.
        this.quantityField.method_1880(4);
        this.quantityField.method_1852(this.quantityText);
        this.quantityField.method_1863(text -> this.quantityText = text);
        this.method_37063(this.quantityField);
        // Each 40 px button is followed by a 4 px gap; Sell All is 54 wide, hence the final step
        // of 58.
        x += 44;
        addButton("Stack", x, rowY, 40, BUTTON_HEIGHT, this::setStackQuantity);
        x += 44;
        addButton("Buy", x, rowY, 40, BUTTON_HEIGHT, this::buySelected);
        x += 44;
        addButton("Sell", x, rowY, 40, BUTTON_HEIGHT, () -> sellSelected(false));
        x += 44;
        addButton("Sell All", x, rowY, 54, BUTTON_HEIGHT, () -> sellSelected(true));
        x += 58;

        // The selected-item label fills whatever width is left to the right of the buttons.
        this.selectedTextLeft = x + 4;
        this.selectedTextRight = this.contentRight;
        // A resize can change how many rows fit, so the kept offset is clamped to the new range.
        this.scrollOffset = clamp(this.scrollOffset, 0, maxScroll());
    }

    private class_4185 addButton(String label, int x, int y, int width, int height, Runnable action) {
        // Wraps the builder so that pressing the button just runs the given action.
        return this.method_37063(class_4185.method_46430(class_2561.method_43470(label), b -> action.run())
                .method_46433(x, y).method_46437(width, height).method_46431());
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Draws the panel, the title divider, the list box and the footer, all from the
        // coordinates computed in layout.
        super.method_25420(g, mouseX, mouseY, partialTick);

        g.method_25294(this.panelLeft, this.panelTop, this.panelRight, this.panelBottom, 0xF0151515);
        GuiColors.drawOutline(g, this.panelLeft, this.panelTop, this.panelRight - this.panelLeft, this.panelBottom - this.panelTop, 0xFF5090FF);

        g.method_25294(this.contentLeft, this.panelTop + 24, this.contentRight, this.panelTop + 25, 0xFF666666);

        // The list box is drawn 3 px larger than the row area on every side.
        g.method_25294(this.listLeft - 3, this.listTop - 3, this.listRight + 3, this.listBottom + 3, 0xE0252525);
        GuiColors.drawOutline(g, this.listLeft - 3, this.listTop - 3, this.listRight - this.listLeft + 6, this.listBottom - this.listTop + 6, 0xFF3A3A3A);

        g.method_25294(this.contentLeft, this.footerTop - 4, this.contentRight, this.footerTop - 3, 0xFF666666);
        g.method_25294(this.contentLeft, this.footerTop, this.contentRight, this.panelBottom - 2, 0x66111111);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);

        g.method_25303(this.field_22793, "SERVER SHOP", this.contentLeft, this.panelTop + 10, 0xFFFFD700);
        String balanceText = "Balance: " + GardaLin.formatMoney(this.balance);
        // Right-aligned 62 px from the content edge, which keeps it clear of the 54 px Claims
        // button.
        g.method_25303(this.field_22793, balanceText, this.contentRight - 62 - this.field_22793.method_1727(balanceText), this.panelTop + 10, 0xFF55FF55);

        g.method_25303(this.field_22793, "Recent:", this.contentLeft, this.historyY + 3, 0xFF888888);
        if (this.history.isEmpty()) {
            g.method_25303(this.field_22793, "No saved searches.", this.historyLabelRight, this.historyY + 3, 0xFF666666);
        }

        // The headers use the same right edges as renderRows, so the labels line up with the
        // prices.
        int sellRight = rowRight() - 6;
        int buyRight = sellRight - PRICE_COLUMN_WIDTH;
        g.method_25303(this.field_22793, "Item", this.listLeft + 24, this.listTop - 12, 0xFFAAAAAA);
        g.method_25303(this.field_22793, "Buy", buyRight - this.field_22793.method_1727("Buy"), this.listTop - 12, 0xFFAAAAAA);
        g.method_25303(this.field_22793, "Sell", sellRight - this.field_22793.method_1727("Sell"), this.listTop - 12, 0xFFAAAAAA);

        renderRows(g, mouseX, mouseY);

        g.method_25303(this.field_22793, "Qty:", this.contentLeft, this.footerTop + 11, 0xFFDDDDDD);
        ShopItem selected = selectedItem();
        String selectedText = selected == null ? "No item selected" : "Selected: " + selected.name();
        int selectedWidth = this.selectedTextRight - this.selectedTextLeft;
        // The label is skipped when 20 px or less remain, as happens on narrow panels.
        if (selectedWidth > 20) {
            g.method_25303(this.field_22793, trimToWidth(selectedText, selectedWidth), this.selectedTextLeft, this.footerTop + 11,
                    selected == null ? 0xFF888888 : 0xFFFFFFFF);
        }

        // The status box is drawn only when there is a message, sized to the trimmed text plus 10
        // px of padding.
        if (!this.status.getString().isBlank()) {
            int statusY = this.footerTop + 28;
            String text = trimToWidth(this.status.getString(), this.contentRight - this.contentLeft - 10);
            int sw = this.field_22793.method_1727(text) + 10;
            g.method_25294(this.contentLeft, statusY, this.contentLeft + sw, statusY + 14, this.statusError ? STATUS_ERROR_BG : STATUS_OK_BG);
            GuiColors.drawOutline(g, this.contentLeft, statusY, sw, 14, this.statusError ? 0xAA8A4444 : 0xAA5F8A4C);
            g.method_25303(this.field_22793, text, this.contentLeft + 5, statusY + 3, this.statusError ? 0xFFFF5555 : 0xFF55FF55);
        }
    }

    private void renderRows(class_332 g, int mouseX, int mouseY) {
        // Re-clamped every frame so the offset always stays within the current list.
        this.scrollOffset = clamp(this.scrollOffset, 0, maxScroll());
        int rowRight = rowRight();
        int sellRight = rowRight - 6;
        int buyRight = sellRight - PRICE_COLUMN_WIDTH;
        int nameX = this.listLeft + 24;
        // Keeps names clear of the whole 90 px buy column plus 4 px, and never narrower than 8 px.
        int nameMaxWidth = Math.max(8, buyRight - PRICE_COLUMN_WIDTH - nameX - 4);

        g.method_44379(this.listLeft, this.listTop, rowRight, this.listBottom);

        int y = this.listTop;
        // Only whole rows are drawn: the loop stops when the next row would pass listBottom, so at
        // most visibleRows rows appear.
        for (int i = this.scrollOffset; i < this.visible.size() && y + ROW_HEIGHT <= this.listBottom; i++, y += ROW_HEIGHT) {
            ShopItem item = this.visible.get(i);
            boolean selected = item.id().equals(this.selectedId);
            boolean hovered = inside(mouseX, mouseY, this.listLeft, y, rowRight, y + ROW_HEIGHT);

            // Selection takes priority over hover. Other rows alternate shades by their index in
            // visible, so the stripes move with the items while scrolling.
            int bg = selected ? 0xEE2F4A66 : hovered ? 0xEE2B2B2B : ((i & 1) == 0 ? 0xE01A1A1A : 0xE0202020);
            g.method_25294(this.listLeft, y, rowRight, y + ROW_HEIGHT, bg);
            GuiColors.drawOutline(g, this.listLeft, y, rowRight - this.listLeft, ROW_HEIGHT, selected ? 0xFF6FA3D8 : 0x553E4E60);

            g.method_51427(item.displayStack(), this.listLeft + 3, y + 3);
            g.method_25303(this.field_22793, trimToWidth(item.name(), nameMaxWidth), nameX, y + 7, 0xFFFFFFFF);
            drawPrice(g, item.buy(), buyRight, y + 7, 0xFF55FF55);
            drawPrice(g, item.sell(), sellRight, y + 7, 0xFFFFAA55);
        }

        g.method_44380();

        if (this.visible.isEmpty()) {
            // Distinguishes a shop with no items at all from a filter that matches none.
            String empty = this.items.isEmpty() ? "No items available." : "No items match.";
            g.method_25300(this.field_22793, empty, (this.listLeft + rowRight) / 2, this.listTop + 10, 0xFF888888);
        }

        int maxScroll = maxScroll();
        if (maxScroll > 0) {
            int left = this.listRight - SCROLLBAR_WIDTH;
            int trackHeight = this.listBottom - this.listTop;
            // The thumb height is proportional to the visible share of the list, at least 14 px,
            // and its top moves in proportion to the offset. Example: a 146 px track, 6 rows and
            // 30 items give a 29 px thumb and a maxScroll of 24; at offset 12 the top is listTop +
            // 117*12/24 = listTop + 58. Dividing by the size is safe because maxScroll > 0 implies
            // visible is not empty.
            int thumbHeight = Math.max(14, trackHeight * visibleRows() / this.visible.size());
            int thumbTop = this.listTop + (trackHeight - thumbHeight) * this.scrollOffset / maxScroll;
            g.method_25294(left, this.listTop, this.listRight - 1, this.listBottom, 0x40FFFFFF);
            g.method_25294(left, thumbTop, this.listRight - 1, thumbTop + thumbHeight, 0xC0888888);
        }
    }

    private void drawPrice(class_332 g, long price, int right, int y, int color) {
        // A price of 0 shows as a grey dash; loadData has already raised negative prices to 0.
        String text = trimToWidth(price > 0 ? GardaLin.formatMoney(price) : "-", PRICE_COLUMN_WIDTH - 4);
        g.method_25303(this.field_22793, text, right - this.field_22793.method_1727(text), y, price > 0 ? color : 0xFF888888);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubled) {
        // Widgets get the click first, and only an event whose method_74245() is 0 can select a
        // row.
        if (super.method_25402(event, doubled)) return true;
        if (event.method_74245() != 0) return false;

        int index = rowIndexAt(event.comp_4798(), event.comp_4799());
        // rowIndexAt can return an index past the end when the list is shorter than the area.
        if (index < 0 || index >= this.visible.size()) return false;
        this.selectedId = this.visible.get(index).id();
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (verticalAmount != 0.0D && inside(mouseX, mouseY, this.listLeft, this.listTop, this.listRight, this.listBottom)) {
            // Moves one row per wheel event whatever the amount; a positive amount moves toward
            // the top.
            int delta = verticalAmount > 0.0D ? 1 : -1;
            this.scrollOffset = clamp(this.scrollOffset - delta, 0, maxScroll());
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    public void applyBuyResult(boolean success, long newBalance, String message) {
        this.balance = newBalance;
        // The balance is always replaced by the server's value; a blank message is replaced by a
        // default text, and a failure is shown in the error colours.
        String text = message == null || message.isBlank() ? (success ? "Done." : "Request failed.") : message;
        this.status = class_2561.method_43470(text);
        this.statusError = !success;
    }

    // --- actions ---

    private void onSearchChanged(String text) {
        // A null text is treated as empty.
        this.searchTerm = text == null ? "" : text;
        applyFilter();
    }

    private void applyHistoryTerm(String term) {
        // When no search field exists, the term goes straight to the filter.
        if (this.searchField != null) this.searchField.method_1852(term);
        else onSearchChanged(term);
    }

    private void saveSearch() {
        // The trimmed term goes first, and older entries follow unless they equal one already
        // kept, ignoring case, up to eight in total. Example: with history [iron, Gold, stone],
        // saving "gold" gives [gold, iron, stone].
        String term = this.searchTerm.trim();
        if (term.isEmpty()) return;

        List<String> updated = new ArrayList<>();
        updated.add(term);
        for (String old : this.history) {
            if (updated.size() >= MAX_HISTORY) break;
            if (updated.stream().noneMatch(existing -> existing.equalsIgnoreCase(old))) updated.add(old);
        }
        ServerShopSearchHistoryStore.save(updated);
        this.history = updated;
        // Rebuild the widgets so the saved-search buttons reflect the new history.
        this.method_41843();
    }

    private void cycleCategory() {
        // Steps through -1, 0, and so on to the last index, then back to -1; with no categories it
        // stays on All.
        this.categoryIndex = this.categoryIndex + 1 >= this.categories.size() ? -1 : this.categoryIndex + 1;
        if (this.categoryButton != null) this.categoryButton.method_25355(class_2561.method_43470(categoryLabel()));
        applyFilter();
    }

    private String categoryLabel() {
        return "Category: " + (this.categoryIndex < 0 ? "All" : this.categories.get(this.categoryIndex));
    }

    private void applyFilter() {
        // An item is kept when its category matches exactly (if a category is chosen) and the term
        // is a case-insensitive substring of its id or name. Items without a category appear only
        // under All. Scrolling returns to the top after every change.
        String term = this.searchTerm.trim().toLowerCase(Locale.ROOT);
        String category = this.categoryIndex < 0 ? null : this.categories.get(this.categoryIndex);
        this.visible.clear();
        for (ShopItem item : this.items) {
            if (category != null && !category.equals(item.category())) continue;
            if (!term.isEmpty() && !item.id().toLowerCase(Locale.ROOT).contains(term)
                    && !item.name().toLowerCase(Locale.ROOT).contains(term)) continue;
            this.visible.add(item);
        }
        this.scrollOffset = 0;
    }

    private void setStackQuantity() {
        ShopItem item = requireSelection();
        // The stack size is clamped once more before it is shown as the quantity.
        if (item != null) setQuantity(clamp(item.stack(), MIN_QUANTITY, MAX_QUANTITY));
    }

    private void buySelected() {
        ShopItem item = requireSelection();
        if (item == null) return;
        // Only a zero price is checked on this side. The payload carries the id and the clamped
        // quantity, and the status stays pending until applyBuyResult.
        if (item.buy() <= 0) { setError("This item cannot be purchased."); return; }
        int quantity = quantity();
        ClientPlayNetworking.send(new ServerShopBuyPayload(item.id(), quantity));
        setInfo("Buying " + quantity + "x " + item.name() + "...");
    }

    private void sellSelected(boolean sellAll) {
        ShopItem item = requireSelection();
        if (item == null) return;
        if (item.sell() <= 0) { setError("This item cannot be sold."); return; }
        int quantity = quantity();
        // The quantity is sent even for Sell All; only the status text differs.
        ClientPlayNetworking.send(new ServerShopSellPayload(item.id(), quantity, sellAll));
        setInfo(sellAll ? "Selling all " + item.name() + "..." : "Selling " + quantity + "x " + item.name() + "...");
    }

    @Nullable
    private ShopItem requireSelection() {
        ShopItem item = selectedItem();
        // Shows the error as a side effect, so callers only need to return on null.
        if (item == null) setError("Select an item first.");
        return item;
    }

    /** Parses the quantity field, clamps it to 1..1000 and writes the clamped value back. */
    private int quantity() {
        int value;
        // Examples: "abc" becomes 1, "0" becomes 1 and "5000" becomes 1000, and the field then
        // shows the clamped value.
        try { value = Integer.parseInt(this.quantityText.trim()); } catch (NumberFormatException ex) { value = MIN_QUANTITY; }
        value = clamp(value, MIN_QUANTITY, MAX_QUANTITY);
        setQuantity(value);
        return value;
    }

    private void setQuantity(int value) {
        this.quantityText = Integer.toString(value);
        if (this.quantityField != null && !this.quantityText.equals(this.quantityField.method_1882())) {
            this.quantityField.method_1852(this.quantityText);
        }
    }

    @Nullable
    private ShopItem selectedItem() {
        if (this.selectedId == null) return null;
        // Searches all items rather than visible, so a selection hidden by the filter can still be
        // bought or sold; with duplicate ids, the first one wins.
        for (ShopItem item : this.items) {
            if (item.id().equals(this.selectedId)) return item;
        }
        return null;
    }

    // --- data ---

    private void loadData(String dataJson) {
        this.items.clear();
        this.categories.clear();
        this.balance = 0L;
        try {
            JsonObject root = JsonParser.parseString(dataJson).getAsJsonObject();
            if (root.has("balance")) this.balance = root.get("balance").getAsLong();

            // A missing items key yields null and an empty shop, not an error.
            JsonArray array = root.getAsJsonArray("items");
            if (array != null) {
                for (JsonElement element : array) {
                    // Entries that are not objects, or whose id is blank, are skipped.
                    if (!element.isJsonObject()) continue;
                    JsonObject obj = element.getAsJsonObject();
                    String id = getString(obj, "id", "");
                    if (id.isBlank()) continue;
                    String category = getString(obj, "cat", "");
                    // Prices below zero become 0; a missing or zero stack becomes 1, and a larger
                    // one is capped at 1000.
                    long buy = Math.max(0L, getLong(obj, "buy"));
                    long sell = Math.max(0L, getLong(obj, "sell"));
                    int stack = (int) Math.max(MIN_QUANTITY, Math.min(MAX_QUANTITY, getLong(obj, "stack")));
                    if (!category.isBlank() && !this.categories.contains(category)) this.categories.add(category);
                    this.items.add(createItem(id, category, buy, sell, stack));
                }
            }
        } catch (Exception ex) {
            // Any failure discards everything parsed so far and shows an error. Examples are
            // malformed JSON, a root that is not an object, an items value that is not an array,
            // or a non-numeric balance.
            this.items.clear();
            this.categories.clear();
            this.balance = 0L;
            setError("Failed to load shop data.");
        }
    }

    private static ShopItem createItem(String id, String category, long buy, long sell, int stack) {
        // Ids recognised as enchanted books get the class_1802.field_8598 icon and the formatted
        // name. Other ids resolve through the item registry, and one that does not resolve shows
        // class_1802.field_8077 with the raw id as its name.
        String bookName = ModNetworking.formatEnchantedBookDisplayName(id);
        class_1792 item = bookName != null ? class_1802.field_8598 : resolveItem(IdentifierCompat.tryParse(id));
        class_1799 display = new class_1799(item != null ? item : class_1802.field_8077);
        String name = bookName != null ? bookName : item != null ? display.method_7964().getString() : id;
        return new ShopItem(id, name, category, buy, sell, stack, display);
    }

    @Nullable
    private static class_1792 resolveItem(@Nullable IdentifierCompat.Id id) {
        if (id == null) return null;
        Optional<?> value = IdentifierCompat.registryGetOptional(class_7923.field_41178, id);
        Object raw = value.orElse(null);
        // The registry lookup may yield a holder or the value itself, so a holder is unwrapped
        // first; the registry's class_1802.field_8162 entry counts as unresolved.
        if (raw instanceof class_6880<?> holder) raw = holder.comp_349();
        return raw instanceof class_1792 item && item != class_1802.field_8162 ? item : null;
    }

    private static String getString(JsonObject obj, String key, String fallback) {
        // A value of the wrong JSON type gives the fallback instead of throwing.
        if (obj.has(key) && obj.get(key).isJsonPrimitive() && obj.get(key).getAsJsonPrimitive().isString()) {
            return obj.get(key).getAsString();
        }
        return fallback;
    }

    private static long getLong(JsonObject obj, String key) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive() && obj.get(key).getAsJsonPrimitive().isNumber()) {
            // Any conversion error reads as 0, as does a missing or non-numeric value.
            try { return obj.get(key).getAsLong(); } catch (Exception ignored) { return 0L; }
        }
        return 0L;
    }

    // --- geometry helpers ---

    private int rowRight() {
        // Rows stop 2 px short of the 6 px scrollbar.
        return this.listRight - SCROLLBAR_WIDTH - 2;
    }

    private int visibleRows() {
        // At least 1, so maxScroll and the thumb size stay defined even before layout; a 146 px
        // area gives 6.
        return Math.max(1, (this.listBottom - this.listTop) / ROW_HEIGHT);
    }

    private int maxScroll() {
        // Example: 30 items and 6 rows allow offsets from 0 to 24.
        return Math.max(0, this.visible.size() - visibleRows());
    }

    private int rowIndexAt(double mouseX, double mouseY) {
        if (!inside(mouseX, mouseY, this.listLeft, this.listTop, rowRight(), this.listBottom)) return -1;
        // Example with a 146 px area: offsets 0 to 131 map to rows 0 to 5, and the leftover 132 to
        // 145 give row 6, which returns -1. The scrollbar column lies outside the hit area.
        int row = (int) ((mouseY - this.listTop) / ROW_HEIGHT);
        if (row >= visibleRows()) return -1;
        return this.scrollOffset + row;
    }

    private static boolean inside(double x, double y, int left, int top, int right, int bottom) {
        // Half-open, so the right and bottom edges are outside.
        return x >= left && x < right && y >= top && y < bottom;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private String trimToWidth(String text, int maxWidth) {
        // Returns the text unchanged if it fits, and just "..." if even that does not fit;
        // otherwise the text is cut to the space left after the ellipsis.
        if (this.field_22793.method_1727(text) <= maxWidth) return text;
        String ellipsis = "...";
        int ellipsisWidth = this.field_22793.method_1727(ellipsis);
        if (maxWidth <= ellipsisWidth) return ellipsis;
        return this.field_22793.method_27523(text, maxWidth - ellipsisWidth) + ellipsis;
    }

    /**
     * The error and info setters differ only in the flag that picks the status colours.
     */
    private void setError(String message) { this.status = class_2561.method_43470(message); this.statusError = true; }
    private void setInfo(String message)  { this.status = class_2561.method_43470(message); this.statusError = false; }
}
