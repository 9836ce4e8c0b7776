/*
 * A client-side panel that lists pending deliveries parsed from a JSON string, shows a balance,
 * and lets the player claim one row or every row by sending a ClaimsTakePayload. JSON arrives
 * through the constructor or applySync, and loadData rebuilds the entry list and balance from it.
 * method_25426 computes every rectangle into fields, and both the draw code and the input handlers
 * read those same fields, so hit areas always match what is painted. One shared scrollOffset is
 * changed by the wheel, the scrollbar track and thumb drags, and it is clamped again on each
 * render and each load. The status line changes on sync results and on each claim click.
 */
package com.gardalin.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gardalin.GardaLin;
import com.gardalin.network.payloads.ClaimsTakePayload;
import com.gardalin.util.IdentifierCompat;

import java.util.ArrayList;
import java.util.List;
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
import net.minecraft.class_437;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class ClaimsScreen extends class_437 {

    /**
     * Every row, the row hit-testing and the visible-row count use this fixed pitch, so row index
     * maps to y and back with plain division.
     */
    private static final int ROW_HEIGHT = 24;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int CLAIM_BUTTON_WIDTH = 44;
    private static final int CLAIM_BUTTON_HEIGHT = 14;
    private static final int BACK_BUTTON_WIDTH = 62;
    private static final int BACK_BUTTON_HEIGHT = 18;

    private static final int STATUS_OK_BG      = 0x66374F2E;
    private static final int STATUS_ERROR_BG   = 0x664A2B2B;
    private static final int SOURCE_ORDERS_BG  = 0xAA2F4A66;
    private static final int SOURCE_SHOP_BG    = 0xAA5A3A20;

    /**
     * Passed to method_1507 when the screen closes; it is null when the three-argument constructor
     * is used.
     */
    @Nullable private final class_437 parent;
    /**
     * Rebuilt from scratch on every load; a list index here is also the index sent in a
     * single-claim payload.
     */
    private final List<ClaimEntry> entries = new ArrayList<>();
    private long balance;
    /**
     * Empty by default; method_25394 draws the status box only when this text is not blank, and
     * statusError picks its error or ok colours.
     */
    private class_2561 status = class_2561.method_43473();
    private boolean statusError;

    /**
     * All of these are zero until method_25426 runs, so any layout maths done before then (such as
     * in the constructor's load) sees a list height of zero.
     */
    private int panelLeft, panelRight, panelTop, panelBottom;
    private int contentLeft, contentRight;
    private int listLeft, listRight, listTop, listBottom;
    private int footerTop;
    /**
     * Index of the first entry drawn; kept in 0..entries.size() - visibleRows(), clamped again on
     * every render.
     */
    private int scrollOffset;
    private boolean draggingScrollbar;
    /**
     * Distance from the thumb's top to the cursor at the moment the drag began, so the thumb keeps
     * its grab point while it follows the mouse.
     */
    private int scrollbarDragOffset;
    private int claimAllLeft, claimAllTop, claimAllRight, claimAllBottom;
    private int backButtonLeft, backButtonTop, backButtonRight, backButtonBottom;

    /**
     * One parsed delivery; displayStack is built once at load so rendering does no registry
     * lookup.
     */
    @Environment(EnvType.CLIENT)
    private record ClaimEntry(String id, String name, int count, String source, class_1799 displayStack) {
    }

    /**
     * Snapshot of the scrollbar for the current list and offset; when active is false the other
     * thumb values are unused and maxScroll is 0.
     */
    @Environment(EnvType.CLIENT)
    private record ScrollbarGeometry(boolean active, int left, int right, int top, int bottom,
                                     int thumbTop, int thumbHeight, int maxScroll) {
    }

    public ClaimsScreen(String dataJson, boolean success, String message) {
        this(dataJson, success, message, null);
    }

    /**
     * applySync runs before method_25426 has set the layout, so the scroll clamp at load time
     * works with a visible-row count of 1.
     */
    public ClaimsScreen(String dataJson, boolean success, String message, @Nullable class_437 parent) {
        super(class_2561.method_43470("Claims"));
        this.parent = parent;
        applySync(dataJson, success, message);
    }

    /**
     * Derives all layout fields from field_22789 and field_22790. Example: 400 by 300 gives
     * panelWidth 376, panelLeft 12, panelBottom 290, listTop 44, footerTop 250, listBottom 240, so
     * the list is 196 high and holds 8 full rows.
     */
    @Override
    protected void method_25426() {
        int panelWidth = Math.min(this.field_22789 - 24, 560);
        // At least 220 tall, even when field_22790 - 20 is smaller.
        int panelHeight = Math.max(220, this.field_22790 - 20);

        this.panelLeft = (this.field_22789 - panelWidth) / 2;
        this.panelRight = this.panelLeft + panelWidth;
        this.panelTop = 10;
        this.panelBottom = this.panelTop + panelHeight;

        this.contentLeft = this.panelLeft + 14;
        this.contentRight = this.panelRight - 14;

        this.listLeft = this.contentLeft;
        this.listRight = this.contentRight;
        this.listTop = this.panelTop + 34;
        this.footerTop = this.panelBottom - 40;
        // The footer band sits 40 below the list region and leaves a 10 pixel gap above it.
        this.listBottom = this.footerTop - 10;

        // Claim All is anchored at the footer's left edge and Back at its right, which leaves room
        // between them for the status box.
        this.claimAllLeft = this.contentLeft;
        this.claimAllTop = this.footerTop + 8;
        this.claimAllRight = this.claimAllLeft + 88;
        this.claimAllBottom = this.claimAllTop + BACK_BUTTON_HEIGHT;

        this.backButtonRight = this.contentRight;
        this.backButtonLeft = this.backButtonRight - BACK_BUTTON_WIDTH;
        this.backButtonTop = this.footerTop + 8;
        this.backButtonBottom = this.backButtonTop + BACK_BUTTON_HEIGHT;
    }

    /**
     * Paints only the static frame: panel, title rule, list well and footer band; rows and buttons
     * are drawn in method_25394.
     */
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25420(g, mouseX, mouseY, partialTick);

        g.method_25294(this.panelLeft, this.panelTop, this.panelRight, this.panelBottom, 0xF0151515);
        GuiColors.drawOutline(g, this.panelLeft, this.panelTop, this.panelRight - this.panelLeft, this.panelBottom - this.panelTop, 0xFF5090FF);

        g.method_25294(this.contentLeft, this.panelTop + 24, this.contentRight, this.panelTop + 25, 0xFF666666);

        g.method_25294(this.listLeft - 3, this.listTop - 3, this.listRight + 3, this.listBottom + 3, 0xE0252525);
        GuiColors.drawOutline(g, this.listLeft - 3, this.listTop - 3, this.listRight - this.listLeft + 6, this.listBottom - this.listTop + 6, 0xFF3A3A3A);

        g.method_25294(this.contentLeft, this.footerTop - 4, this.contentRight, this.footerTop - 3, 0xFF666666);
        g.method_25294(this.contentLeft, this.footerTop, this.contentRight, this.panelBottom - 2, 0x66111111);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);

        g.method_25303(this.field_22793, "CLAIMS", this.contentLeft, this.panelTop + 10, 0xFFFFD700);
        String balanceText = "Balance: " + GardaLin.formatMoney(this.balance);
        g.method_25303(this.field_22793, balanceText, this.contentRight - this.field_22793.method_1727(balanceText), this.panelTop + 10, 0xFF55FF55);

        renderRows(g, mouseX, mouseY);
        renderClaimAllButton(g, mouseX, mouseY);
        renderBackButton(g, mouseX, mouseY);

        // The status box fits between Claim All and Back. With the 400-wide layout, statusX is 124
        // and Back starts at 312, so the text is trimmed to 180 pixels; it never drops below 20
        // pixels.
        if (!this.status.getString().isBlank()) {
            int statusX = this.claimAllRight + 10;
            int maxWidth = Math.max(20, this.backButtonLeft - statusX - 8);
            String text = trimToWidth(this.status.getString(), maxWidth);
            int sw = this.field_22793.method_1727(text) + 10;
            int bg = this.statusError ? STATUS_ERROR_BG : STATUS_OK_BG;
            g.method_25294(statusX, this.footerTop + 8, statusX + sw, this.footerTop + 22, bg);
            GuiColors.drawOutline(g, statusX, this.footerTop + 8, sw, 14, this.statusError ? 0xAA8A4444 : 0xAA5F8A4C);
            g.method_25303(this.field_22793, text, statusX + 5, this.footerTop + 11, this.statusError ? 0xFFFF5555 : 0xFF55FF55);
        }
    }

    /**
     * Draws the rows from scrollOffset down, then the empty-list hint and the scrollbar.
     */
    private void renderRows(class_332 g, int mouseX, int mouseY) {
        int visibleRows = visibleRows();
        // Re-clamped here because the entry list or the layout may have changed since the offset
        // was last set.
        this.scrollOffset = clamp(this.scrollOffset, 0, Math.max(0, this.entries.size() - visibleRows));

        // Rows stop 8 pixels short of the list's right edge: the 6-pixel scrollbar plus a 2-pixel
        // gap. The click handler repeats this sum and must stay in step with it.
        int contentRightNoScroll = this.listRight - SCROLLBAR_WIDTH - 2;

        // Paired with method_44380 after the loop, so row drawing is bracketed by the list
        // rectangle.
        g.method_44379(this.listLeft, this.listTop, contentRightNoScroll, this.listBottom);

        int y = this.listTop;
        // Only full rows are drawn; a row whose bottom would pass listBottom ends the loop, so at
        // most visibleRows() rows are shown.
        for (int i = this.scrollOffset; i < this.entries.size() && y + ROW_HEIGHT <= this.listBottom; i++, y += ROW_HEIGHT) {
            ClaimEntry entry = this.entries.get(i);
            boolean hovered = inside(mouseX, mouseY, this.listLeft, y, contentRightNoScroll, y + ROW_HEIGHT);

            // Striping uses the absolute entry index, so each entry keeps its shade while the list
            // scrolls.
            int bg = hovered ? 0xEE2B2B2B : ((i & 1) == 0 ? 0xE01A1A1A : 0xE0202020);
            g.method_25294(this.listLeft, y, contentRightNoScroll, y + ROW_HEIGHT, bg);
            GuiColors.drawOutline(g, this.listLeft, y, contentRightNoScroll - this.listLeft, ROW_HEIGHT, 0x553E4E60);

            g.method_51427(entry.displayStack(), this.listLeft + 4, y + 4);

            int nameX = this.listLeft + 24;

            // Row contents are laid out from the right: the Claim button, an 8-pixel gap, then a
            // source chip at least 40 wide, and the name takes what is left (at least 8). The
            // button position must match method_25402.
            int buttonX = contentRightNoScroll - CLAIM_BUTTON_WIDTH - 6;
            int sourceChipWidth = Math.max(40, this.field_22793.method_1727(sourceLabel(entry.source())) + 12);
            int sourceChipRight = buttonX - 8;
            int sourceChipLeft = sourceChipRight - sourceChipWidth;

            int nameMaxWidth = Math.max(8, sourceChipLeft - nameX - 8);
            String line = entry.name() + " x" + entry.count();
            g.method_25303(this.field_22793, trimToWidth(line, nameMaxWidth), nameX, y + 8, 0xFFFFFFFF);

            // Only "orders" gets its own colour; any other source, including unknown ones labelled
            // "Delivery", uses the shop colour.
            int sourceBg = "orders".equalsIgnoreCase(entry.source()) ? SOURCE_ORDERS_BG : SOURCE_SHOP_BG;
            String sourceText = sourceLabel(entry.source());
            g.method_25294(sourceChipLeft, y + 6, sourceChipRight, y + 18, sourceBg);
            GuiColors.drawOutline(g, sourceChipLeft, y + 6, sourceChipWidth, 12, 0xAA7A9CC0);
            g.method_25303(this.field_22793, sourceText, sourceChipLeft + (sourceChipWidth - this.field_22793.method_1727(sourceText)) / 2, y + 8, 0xFFFFFFFF);

            int buttonY = y + 5;
            boolean claimHover = inside(mouseX, mouseY, buttonX, buttonY, buttonX + CLAIM_BUTTON_WIDTH, buttonY + CLAIM_BUTTON_HEIGHT);
            drawClaimButton(g, buttonX, buttonY, claimHover);
        }

        g.method_44380();

        // Drawn after method_44380, at the horizontal midpoint of the row area.
        if (this.entries.isEmpty()) {
            g.method_25300(this.field_22793, "No deliveries to claim.", (this.listLeft + contentRightNoScroll) / 2, this.listTop + 10, 0xFF888888);
        }

        drawScrollbar(g, scrollbarGeometry(), mouseX, mouseY, this.draggingScrollbar);
    }

    /**
     * Fixed-size button drawn at the given top-left corner; the label is offset by half the spare
     * width.
     */
    private void drawClaimButton(class_332 g, int x, int y, boolean hovered) {
        int bg = hovered ? 0xFF2D5B3F : 0xFF1F3A2A;
        int border = 0xFF4CAF50;
        int text = hovered ? 0xFFD9FFE6 : 0xFFB8FFCC;
        g.method_25294(x, y, x + CLAIM_BUTTON_WIDTH, y + CLAIM_BUTTON_HEIGHT, bg);
        GuiColors.drawOutline(g, x, y, CLAIM_BUTTON_WIDTH, CLAIM_BUTTON_HEIGHT, border);
        g.method_25303(this.field_22793, "Claim", x + (CLAIM_BUTTON_WIDTH - this.field_22793.method_1727("Claim")) / 2, y + 3, text);
    }

    /**
     * Drawn greyed when the list is empty. The click handler checks emptiness again, so a greyed
     * button sends nothing.
     */
    private void renderClaimAllButton(class_332 g, int mouseX, int mouseY) {
        boolean enabled = !this.entries.isEmpty();
        boolean hovered = enabled && inside(mouseX, mouseY, this.claimAllLeft, this.claimAllTop, this.claimAllRight, this.claimAllBottom);
        int bg = enabled ? (hovered ? 0xFF3E5F2F : 0xFF2A4422) : 0xFF252525;
        int border = enabled ? 0xFF6AA84F : 0xFF555555;
        int text = enabled ? (hovered ? 0xFFE5FFD8 : 0xFFCDEEBE) : 0xFF888888;
        g.method_25294(this.claimAllLeft, this.claimAllTop, this.claimAllRight, this.claimAllBottom, bg);
        GuiColors.drawOutline(g, this.claimAllLeft, this.claimAllTop, this.claimAllRight - this.claimAllLeft, this.claimAllBottom - this.claimAllTop, border);
        g.method_25303(this.field_22793, "Claim All", this.claimAllLeft + (this.claimAllRight - this.claimAllLeft - this.field_22793.method_1727("Claim All")) / 2, this.claimAllTop + 5, text);
    }

    private void renderBackButton(class_332 g, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, this.backButtonLeft, this.backButtonTop, this.backButtonRight, this.backButtonBottom);
        int bg = hovered ? 0xFF2D455B : 0xFF1F2E3A;
        int border = 0xFF6FA3D8;
        int text = hovered ? 0xFFE8F5FF : 0xFFD5EEFF;
        g.method_25294(this.backButtonLeft, this.backButtonTop, this.backButtonRight, this.backButtonBottom, bg);
        GuiColors.drawOutline(g, this.backButtonLeft, this.backButtonTop, this.backButtonRight - this.backButtonLeft, this.backButtonBottom - this.backButtonTop, border);
        g.method_25303(this.field_22793, "Back", this.backButtonLeft + (this.backButtonRight - this.backButtonLeft - this.field_22793.method_1727("Back")) / 2, this.backButtonTop + 5, text);
    }

    /**
     * Handles a press in this order: base handling, the Back button, the scrollbar, Claim All,
     * then a row's Claim button. The first hit consumes the press, and only button 0 reaches the
     * checks below.
     */
    @Override
    public boolean method_25402(class_11909 event, boolean dblClick) {
        if (super.method_25402(event, dblClick)) return true;
        if (event.method_74245() != 0) return false;

        double x = event.comp_4798();
        double y = event.comp_4799();

        if (inside(x, y, this.backButtonLeft, this.backButtonTop, this.backButtonRight, this.backButtonBottom)) {
            closeToParent();
            return true;
        }

        // Checked before the rows, so a press on the scrollbar never counts as a row click; it
        // also starts a drag.
        ScrollbarGeometry sb = scrollbarGeometry();
        if (handleScrollbarClick(x, y, sb)) return true;

        if (inside(x, y, this.claimAllLeft, this.claimAllTop, this.claimAllRight, this.claimAllBottom) && !this.entries.isEmpty()) {
            // Index -1 together with true asks for every entry; the list itself is not changed
            // here and waits for the next sync.
            ClientPlayNetworking.send(new ClaimsTakePayload(-1, true));
            setInfo("Claiming all deliveries...");
            return true;
        }

        // itemIndexAt can return an index past the end when fewer entries than visible rows exist,
        // hence the bounds check.
        int index = itemIndexAt(x, y);
        if (index < 0 || index >= this.entries.size()) return false;

        // Recomputes the row's top so the Claim button hit area matches the position renderRows
        // drew it at.
        int rowY = rowTopForIndex(index);

        int contentRightNoScroll = this.listRight - SCROLLBAR_WIDTH - 2;
        int buttonX = contentRightNoScroll - CLAIM_BUTTON_WIDTH - 6;
        int buttonY = rowY + 5;

        if (inside(x, y, buttonX, buttonY, buttonX + CLAIM_BUTTON_WIDTH, buttonY + CLAIM_BUTTON_HEIGHT)) {
            ClaimEntry entry = this.entries.get(index);
            // Sends the entry's position in the current list, not its id, so it refers to the list
            // as last loaded.
            ClientPlayNetworking.send(new ClaimsTakePayload(index, false));
            setInfo("Claiming " + entry.count() + "x " + entry.name() + "...");
            return true;
        }
        return false;
    }

    /**
     * Every close request goes back to the parent screen.
     */
    @Override
    public void method_25419() {
        closeToParent();
    }

    /**
     * While a thumb drag is active, each button-0 drag event moves the thumb to the cursor, using
     * fresh geometry so the current entry count is applied.
     */
    @Override
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        if (event.method_74245() == 0 && this.draggingScrollbar) {
            applyScrollFromThumb(event.comp_4799(), scrollbarGeometry(), this.scrollbarDragOffset);
            return true;
        }
        return super.method_25403(event, dragX, dragY);
    }

    /**
     * Any release event ends a scrollbar drag before the base class handles it.
     */
    @Override
    public boolean method_25406(class_11909 event) {
        this.draggingScrollbar = false;
        return super.method_25406(event);
    }

    /**
     * Scrolls one row per wheel event, and only over the list area. A positive vertical amount
     * lowers the offset (toward the first entry); elsewhere the event goes to the base class.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int delta = wheelDelta(verticalAmount);
        if (delta == 0) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        if (inside(mouseX, mouseY, this.listLeft, this.listTop, this.listRight, this.listBottom)) {
            this.scrollOffset = clamp(this.scrollOffset - delta, 0, Math.max(0, this.entries.size() - visibleRows()));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * On a parse failure, returns with the error status that loadData set. Otherwise a non-blank
     * message becomes the status (red when success is false), an empty list gets a hint, and in
     * other cases the previous status, such as a pending "Claiming..." text, stays.
     */
    public void applySync(String dataJson, boolean success, String message) {
        if (!loadData(dataJson)) {
            return;
        }
        if (message != null && !message.isBlank()) {
            this.status = class_2561.method_43470(message);
            this.statusError = !success;
        } else if (this.entries.isEmpty()) {
            this.status = class_2561.method_43470("No deliveries to claim.");
            this.statusError = false;
        }
    }

    /**
     * Returns false when the JSON cannot be read as an object or a field has the wrong shape.
     * Entries and balance are reset first, so on failure the balance is 0 and only entries parsed
     * before the failure remain.
     */
    private boolean loadData(String dataJson) {
        boolean loaded = true;
        this.entries.clear();
        this.balance = 0L;
        try {
            JsonObject root = JsonParser.parseString(dataJson).getAsJsonObject();
            if (root.has("balance")) this.balance = root.get("balance").getAsLong();

            JsonArray items = root.getAsJsonArray("items");
            if (items != null) {
                for (JsonElement element : items) {
                    // Non-object elements and objects without a non-blank string id are skipped
                    // rather than failing the whole load.
                    if (!element.isJsonObject()) continue;
                    JsonObject obj = element.getAsJsonObject();
                    String id = getString(obj, "id", "");
                    if (id.isBlank()) continue;
                    String name = getString(obj, "name", id);
                    // A missing, non-numeric, zero or negative count shows as 1; name falls back
                    // to the id and source to "shop".
                    int count = Math.max(1, getInt(obj, "count", 1));
                    String source = getString(obj, "source", "shop");
                    this.entries.add(new ClaimEntry(id, name, count, source, createDisplayStack(id)));
                }
            }
        } catch (Exception ex) {
            setError("Failed to load deliveries.");
            loaded = false;
        }
        // Keeps the offset valid for the new entry count; before the layout exists visibleRows()
        // is 1.
        this.scrollOffset = clamp(this.scrollOffset, 0, Math.max(0, this.entries.size() - visibleRows()));
        return loaded;
    }

    /**
     * Thumb size is proportional to the visible share of the list, at least 14. Example: 20
     * entries, 8 visible, track 196 gives thumbHeight 78 and maxScroll 12; offset 6 puts thumbTop
     * at 44 + 118*6/12 = 103.
     */
    private ScrollbarGeometry scrollbarGeometry() {
        int left = this.listRight - SCROLLBAR_WIDTH;
        int right = this.listRight - 1;
        int top = this.listTop;
        int bottom = this.listBottom;

        int visibleRows = visibleRows();
        // Inactive when everything fits, which also keeps maxScroll from being 0 in the division
        // below.
        if (visibleRows <= 0 || this.entries.size() <= visibleRows) {
            return new ScrollbarGeometry(false, left, right, top, bottom, top, 0, 0);
        }

        int maxScroll = this.entries.size() - visibleRows;
        int trackHeight = bottom - top;
        int thumbHeight = Math.max(14, (trackHeight * visibleRows) / this.entries.size());
        int thumbTop = top + ((trackHeight - thumbHeight) * clamp(this.scrollOffset, 0, maxScroll) / maxScroll);
        return new ScrollbarGeometry(true, left, right, top, bottom, thumbTop, thumbHeight, maxScroll);
    }

    /**
     * Draws nothing when inactive. The thumb is brightest while dragging, lighter while the track
     * is hovered, and dim otherwise.
     */
    private void drawScrollbar(class_332 g, ScrollbarGeometry s, int mouseX, int mouseY, boolean dragging) {
        if (!s.active()) return;

        boolean hoverTrack = inside(mouseX, mouseY, s.left(), s.top(), s.right(), s.bottom());
        int trackColor = hoverTrack ? 0x55FFFFFF : 0x40FFFFFF;
        int thumbColor = dragging ? 0xFFE0E0E0 : (hoverTrack ? 0xFFC0C0C0 : 0xC0888888);

        g.method_25294(s.left(), s.top(), s.right(), s.bottom(), trackColor);
        g.method_25294(s.left(), s.thumbTop(), s.right(), s.thumbTop() + s.thumbHeight(), thumbColor);
        GuiColors.drawOutline(g, s.left(), s.top(), s.right() - s.left(), s.bottom() - s.top(), 0x663E3E3E);
    }

    /**
     * Consumes any press inside an active track. A press on the thumb starts a drag without moving
     * it; a press elsewhere on the track moves the thumb first.
     */
    private boolean handleScrollbarClick(double x, double y, ScrollbarGeometry s) {
        if (!s.active() || !inside(x, y, s.left(), s.top(), s.right(), s.bottom())) return false;

        int thumbBottom = s.thumbTop() + s.thumbHeight();
        // The thumb test includes its bottom pixel, unlike inside(), which excludes the right and
        // bottom edges.
        if (y >= s.thumbTop() && y <= thumbBottom) {
            this.draggingScrollbar = true;
            this.scrollbarDragOffset = (int) y - s.thumbTop();
            return true;
        }

        // Clicking the track jumps the thumb centre to the cursor and starts a drag
        int grab = s.thumbHeight() / 2;
        applyScrollFromThumb(y, s, grab);
        this.draggingScrollbar = true;
        this.scrollbarDragOffset = grab;
        return true;
    }

    /**
     * Maps a cursor y back to an offset: the thumb top is the cursor minus grabOffset, clamped to
     * the track, then scaled by maxScroll over the thumb's travel. Example from the 20-entry case:
     * travel 118, cursor 150, grab 39 gives thumb top 111 and offset round(67*12/118) = 7.
     */
    private void applyScrollFromThumb(double mouseY, ScrollbarGeometry s, int grabOffset) {
        if (!s.active() || s.maxScroll() <= 0) {
            this.scrollOffset = 0;
            return;
        }

        int maxThumbTop = s.bottom() - s.thumbHeight();
        int newThumbTop = clamp((int) Math.round(mouseY) - grabOffset, s.top(), maxThumbTop);
        // At least 1, so a thumb as tall as the track cannot cause a divide by zero.
        int track = Math.max(1, maxThumbTop - s.top());
        int newOffset = (int) Math.round((double) (newThumbTop - s.top()) * s.maxScroll() / track);
        this.scrollOffset = clamp(newOffset, 0, s.maxScroll());
    }

    /**
     * Whole rows that fit in the list height, never less than 1, so with no layout yet this is 1.
     */
    private int visibleRows() {
        return Math.max(1, (this.listBottom - this.listTop) / ROW_HEIGHT);
    }

    /**
     * Maps a point in the row area (the scrollbar strip is excluded) to an entry index, or -1; the
     * result is not checked against the entry count.
     */
    private int itemIndexAt(double mouseX, double mouseY) {
        int rightNoScroll = this.listRight - SCROLLBAR_WIDTH - 2;
        if (!inside(mouseX, mouseY, this.listLeft, this.listTop, rightNoScroll, this.listBottom)) return -1;
        int row = (int) ((mouseY - this.listTop) / ROW_HEIGHT);
        return row < visibleRows() ? this.scrollOffset + row : -1;
    }

    /**
     * Inverse of itemIndexAt for a visible index: index 10 with offset 6 lies 4 rows down, at
     * listTop + 96.
     */
    private int rowTopForIndex(int index) {
        return this.listTop + ((index - this.scrollOffset) * ROW_HEIGHT);
    }

    /**
     * Left and top edges are inclusive and right and bottom are exclusive, so y = 68 with a row
     * spanning 44..68 falls in the next row.
     */
    private static boolean inside(double x, double y, int left, int top, int right, int bottom) {
        return x >= left && x < right && y >= top && y < bottom;
    }

    /**
     * Keeps only the sign, so any wheel event moves exactly one row whatever its magnitude.
     */
    private static int wheelDelta(double verticalAmount) {
        return verticalAmount > 0.0D ? 1 : verticalAmount < 0.0D ? -1 : 0;
    }

    /**
     * Expects min <= max; callers guarantee this with Math.max(0, ...) on the upper bound.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Returns the text unchanged when it fits; otherwise it shortens it with method_27523 so the
     * text plus "..." fits. If even "..." does not fit, it returns "..." alone.
     */
    private String trimToWidth(String text, int maxWidth) {
        if (this.field_22793.method_1727(text) <= maxWidth) return text;
        String ellipsis = "...";
        int ellipsisWidth = this.field_22793.method_1727(ellipsis);
        if (maxWidth <= ellipsisWidth) return ellipsis;
        return this.field_22793.method_27523(text, maxWidth - ellipsisWidth) + ellipsis;
    }

    /**
     * Matches ignoring case; any other value, null included, gets the generic label.
     */
    private static String sourceLabel(String source) {
        if ("orders".equalsIgnoreCase(source)) return "Orders";
        if ("shop".equalsIgnoreCase(source)) return "Shop";
        return "Delivery";
    }

    /**
     * Only a JSON string primitive counts; numbers, booleans, nulls and objects give the fallback.
     */
    private static String getString(JsonObject obj, String key, String fallback) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive() && obj.get(key).getAsJsonPrimitive().isString()) {
            return obj.get(key).getAsString();
        }
        return fallback;
    }

    /**
     * Only numeric primitives are read, and any exception during the conversion also yields the
     * fallback.
     */
    private static int getInt(JsonObject obj, String key, int fallback) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive() && obj.get(key).getAsJsonPrimitive().isNumber()) {
            try { return obj.get(key).getAsInt(); } catch (Exception ignored) { return fallback; }
        }
        return fallback;
    }

    /**
     * Resolves the id through IdentifierCompat and class_7923.field_41178. Every failure (an
     * unparsable id, no registry value, an unusable value, or class_1802.field_8162) falls back to
     * a class_1799 of class_1802.field_8077.
     */
    private static class_1799 createDisplayStack(String idString) {
        IdentifierCompat.Id id = IdentifierCompat.tryParse(idString);
        if (id == null) return new class_1799(class_1802.field_8077);

        Optional<?> item = IdentifierCompat.registryGetOptional(class_7923.field_41178, id);
        if (item.isPresent()) {
            class_1792 resolved = resolveItemValue(item.get());
            if (resolved != null && resolved != class_1802.field_8162) {
                return new class_1799(resolved);
            }
        }
        return new class_1799(class_1802.field_8077);
    }

    /**
     * Accepts the lookup result either as a class_1792 directly or as a class_6880 whose
     * comp_349() is one; anything else gives null.
     */
    private static class_1792 resolveItemValue(Object value) {
        if (value instanceof class_1792 item) return item;
        if (value instanceof class_6880<?> holder) {
            Object inner = holder.comp_349();
            if (inner instanceof class_1792 innerItem) return innerItem;
        }
        return null;
    }

    /**
     * The two setters differ only in the colour flag that method_25394 reads.
     */
    private void setError(String message) { this.status = class_2561.method_43470(message); this.statusError = true; }
    private void setInfo(String message)  { this.status = class_2561.method_43470(message); this.statusError = false; }

    private void closeToParent() {
        // Does nothing while field_22787 is null, since there is nothing to call method_1507 on.
        if (this.field_22787 == null) return;
        this.field_22787.method_1507(this.parent);
    }
}
