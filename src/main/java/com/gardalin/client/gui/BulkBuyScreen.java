/*
 * Lets the player enter a list of items and quantities, either as JSON or as CSV with Item and
 * Missing columns that is turned into JSON first, price it against a table of unit prices, and
 * send it to the server. The price table is parsed once from the JSON given to the constructor.
 * method_25426 lays out the panel, input, checkbox and buttons, and stores the bounds that the
 * drawing and scroll methods reuse. Preview fills previewItems and total, which are drawn as a
 * scrollable list of cards with a total line. GO AHEAD validates the same text and opens
 * BulkBuyConfirmScreen with a callback that sends BulkBuyExecutePayload and can append the list to
 * SavedListsStore; parse errors from either path appear in the status bar.
 */
package com.gardalin.client.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gardalin.bulkbuy.BulkBuyModels;
import com.gardalin.network.payloads.BulkBuyExecutePayload;
import com.gardalin.util.IdentifierCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_7529;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class BulkBuyScreen extends class_437 {
        /**
         * One row of the preview list; when hasPrice is false, unitPrice and totalPrice are 0 and
         * the card shows no price.
         */
        @Environment(EnvType.CLIENT)
   private record PreviewItem(String name, int qty, long unitPrice, long totalPrice, boolean hasPrice) {
   }

   /**
    * Unit price per item id string, filled once in the constructor and shared with
    * SavedListsScreen and BulkBuyConfirmScreen.
    */
   private final Map<String, Long> prices;
        private final String initialJson;
        private class_7529 input;
        private class_4286 saveCheckbox;
        /**
         * Rebuilt from scratch on each preview; stays empty until the first preview succeeds.
         */
        private final List<PreviewItem> previewItems = new ArrayList<>();
        /**
         * Status bar message, drawn only when its text is not blank; statusIsError picks the
         * outline and text colours.
         */
        private class_2561 status;
        private boolean statusIsError;
        /**
         * Sum of totalPrice over the priced rows only; unpriced rows add nothing.
         */
        private long total;
        /**
         * The bounds from here down to previewAreaBottom are only set in method_25426, so drawing
         * and scrolling depend on it having run first.
         */
        private int panelLeft;
        private int panelRight;
        private int panelTop;
        private int panelBottom;
        private int contentLeft;
        private int contentRight;
        /**
         * Index of the first card drawn. It is clamped to 0..maxScroll by the scroll handler, and
         * also while drawing in case the list has shrunk.
         */
        private int previewScrollOffset;
        private int previewAreaTop;
        private int previewAreaBottom;
        private static final int CARD_HEIGHT = 16;
        private static final int CARD_GAP = 2;
        /**
         * Vertical distance from one card's top to the next, 16 + 2 = 18 pixels.
         */
        private static final int CARD_STEP = CARD_HEIGHT + CARD_GAP;
        /**
         * Leaves room under the preview box for the rule at +6, the total line at +12 and the
         * status bar that starts 22 pixels above panelBottom.
         */
        private static final int PREVIEW_BOTTOM_PADDING = 52;

        public BulkBuyScreen(String pricesJson) {
                this(pricesJson, null);
        }

        /**
         * Prices are parsed here, once. initialJson is only stored, and method_25426 copies it
         * into the input.
         */
        public BulkBuyScreen(String pricesJson, String initialJson) {
                super(class_2561.method_43470("Bulk Buy"));
                this.status = class_2561.method_43473();
                this.statusIsError = false;
                this.total = 0L;
                this.previewScrollOffset = 0;
                this.prices = parsePrices(pricesJson);
                this.initialJson = initialJson;
        }

        /**
         * Expects a flat object mapping item id to a number. If parsing fails partway, keys
         * already added stay in the map and the rest are dropped; input that is not JSON gives an
         * empty map, so every row previews as unpriced.
         */
        private static Map<String, Long> parsePrices(String json) {
                Map<String, Long> out = new HashMap<>();

                try {
                        JsonObject root = JsonParser.parseString(json).getAsJsonObject();

                        for (String key : root.keySet()) {
                                out.put(key, root.get(key).getAsLong());
                        }
                } catch (Exception ignored) {
                }

                return out;
        }

        /**
         * Lays out top to bottom from a running y. For a 854x480 window: the panel is 420 wide at
         * x 217, the input starts at y 54 and is 80 high, the checkbox sits at 140, the buttons at
         * 164, and the preview area runs from 206 to 418.
         */
        protected void method_25426() {
                int panelW = Math.min(this.field_22789 - 30, 420);
                int panelH = this.field_22790 - 20;
                this.panelLeft = (this.field_22789 - panelW) / 2;
                this.panelRight = this.panelLeft + panelW;
                this.panelTop = 10;
                this.panelBottom = this.panelTop + panelH;
                this.contentLeft = this.panelLeft + 14;
                this.contentRight = this.panelRight - 14;
                int contentW = this.contentRight - this.contentLeft;
                int y = this.panelTop + 30;
                y += 14;
                this.input = new class_7529(this.field_22793, this.contentLeft, y, contentW, 80,
                                class_2561.method_43470("Cole seu JSON aqui..."),
                                class_2561.method_43470("JSON"),
                                -2039584, true, -3092272, true, true);
                this.input.method_44402(32767);

                // Runs on every call of method_25426, so a non-null initialJson replaces whatever
                // text the input held.
                if (this.initialJson != null) {
                        this.input.method_44400(this.initialJson);
                }

                this.method_37063(this.input);
                y += 86;
                this.saveCheckbox = class_4286.method_54787(
                                class_2561.method_43470("Salvar lista para usar depois"), this.field_22793)
                                .method_54789(this.contentLeft, y)
                                .method_54794(false)
                                .method_54788();
                this.method_37063(this.saveCheckbox);
                y += 24;
                // Three equal buttons with two 6-pixel gaps' worth taken off the width: contentW
                // 392 gives (392 - 12) / 3 = 126. The third button is right-aligned, so rounding
                // slack ends up before it.
                int btnW = (contentW - 12) / 3;
                this.method_37063(class_4185.method_46430(class_2561.method_43470("Preview"), b -> this.doPreview())
                                .method_46433(this.contentLeft, y).method_46437(btnW, 20).method_46431());
                // The prices map goes to the saved-lists screen along with this screen, so that
                // screen can price lists without reparsing.
                this.method_37063(class_4185.method_46430(class_2561.method_43470("Saved Lists"),
                                b -> this.field_22787.method_1507(new SavedListsScreen(this, this.prices)))
                                .method_46433(this.contentLeft + btnW + 4, y).method_46437(btnW, 20).method_46431());
                this.method_37063(class_4185.method_46430(class_2561.method_43470("GO AHEAD").method_27692(class_124.field_1060), b -> this.execute())
                                .method_46433(this.contentRight - btnW, y).method_46437(btnW, 20).method_46431());
                this.method_37063(class_4185.method_46430(class_2561.method_43470("?"), b -> this.field_22787.method_1507(new BulkBuyHelpScreen(this)))
                                .method_46433(this.panelRight - 30, this.panelTop + 6).method_46437(20, 20).method_46431());
                y += 26;
                // Leaves 16 pixels above the cards for the separator at previewAreaTop - 18 and
                // the "Preview:" label at previewAreaTop - 12.
                this.previewAreaTop = y + 16;
                // With panelBottom = height - 10, this is height - 62, so the preview area absorbs
                // every change in window height.
                this.previewAreaBottom = this.panelBottom - PREVIEW_BOTTOM_PADDING;
        }

        public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
                super.method_25420(graphics, mouseX, mouseY, partialTick);
                // Draws the panel fill and outline, the header rule at panelTop + 24, and a box
                // around the preview area padded 4 pixels on each side.
                graphics.method_25294(this.panelLeft, this.panelTop, this.panelRight, this.panelBottom, -267053803);
                GuiColors.drawOutline(graphics, this.panelLeft, this.panelTop, this.panelRight - this.panelLeft,
                                this.panelBottom - this.panelTop, -11497217);
                graphics.method_25294(this.contentLeft, this.panelTop + 24, this.contentRight, this.panelTop + 25, -10066330);
                int previewBoxLeft = this.contentLeft - 4;
                int previewBoxRight = this.contentRight + 4;
                int previewBoxTop = this.previewAreaTop - 4;
                int previewBoxBottom = this.previewAreaBottom + 4;
                graphics.method_25294(previewBoxLeft, previewBoxTop, previewBoxRight, previewBoxBottom, -534436571);
                GuiColors.drawOutline(graphics, previewBoxLeft, previewBoxTop, previewBoxRight - previewBoxLeft,
                                previewBoxBottom - previewBoxTop, -12961222);
        }

        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
                super.method_25394(graphics, mouseX, mouseY, partialTick);
                graphics.method_27534(this.field_22793, class_2561.method_43470("BULK BUY"), this.field_22789 / 2,
                                this.panelTop + 10, -10496);
                graphics.method_25303(this.field_22793, "JSON Input:", this.contentLeft, this.panelTop + 30, -2236963);
                String csvHint = "(CSV sera convertido pra JSON)";
                graphics.method_25303(this.field_22793, csvHint, this.contentRight - this.field_22793.method_1727(csvHint),
                                this.panelTop + 30, -7829368);
                int sepY = this.previewAreaTop - 18;
                graphics.method_25294(this.contentLeft, sepY, this.contentRight, sepY + 1, -10066330);
                graphics.method_25303(this.field_22793, "Preview:", this.contentLeft, this.previewAreaTop - 12, -10496);
                this.renderPreviewCards(graphics);
                graphics.method_25294(this.contentLeft, this.previewAreaBottom + 6, this.contentRight, this.previewAreaBottom + 7, -10066330);
                // Locale.US fixes the grouping separator whatever the client locale is, so 1234567
                // always shows as "1,234,567".
                String totalStr = "Total: $" + String.format(Locale.US, "%,d", this.total);
                graphics.method_25303(this.field_22793, totalStr, this.contentLeft, this.previewAreaBottom + 12, -11141291);
                int itemCount = this.previewItems.size();

                if (itemCount > 0) {
                        // Shows priced rows against all rows; for example, 3 priced items out of 5
                        // entries reads "3/5 items".
                        long okCount = this.previewItems.stream().filter(PreviewItem::hasPrice).count();
                        String countStr = okCount + "/" + itemCount + " items";
                        int countX = this.contentRight - this.field_22793.method_1727(countStr);
                        graphics.method_25303(this.field_22793, countStr, countX, this.previewAreaBottom + 12, -7829368);
                }

                // The box spans the panel width minus 2 pixels per side and ends 4 pixels above
                // panelBottom; its outline colour follows statusIsError.
                if (!this.status.getString().isBlank()) {
                        int statusY = this.panelBottom - 22;
                        graphics.method_25294(this.panelLeft + 2, statusY - 3, this.panelRight - 2, this.panelBottom - 4, -805306368);
                        GuiColors.drawOutline(graphics, this.panelLeft + 2, statusY - 3, this.panelRight - this.panelLeft - 4,
                                        this.panelBottom - 4 - statusY + 3, this.statusIsError ? -11193549 : -13413069);
                        graphics.method_27535(this.field_22793, this.status, this.contentLeft, statusY,
                                        this.statusIsError ? -43691 : -11141291);
                }
        }

        private void renderPreviewCards(class_332 graphics) {
                // The placeholder text is centred vertically in the preview area, shifted up 4
                // pixels for the text height.
                if (this.previewItems.isEmpty()) {
                        graphics.method_25300(this.field_22793, "Clique em Preview para visualizar.",
                                        this.field_22789 / 2, this.previewAreaTop + (this.previewAreaBottom - this.previewAreaTop) / 2 - 4, -7829368);
                } else {
                        // Counts whole cards only: a 212-pixel area gives 212 / 18 = 11 visible
                        // cards, and maxScroll is the number of rows beyond that.
                        int visibleCards = (this.previewAreaBottom - this.previewAreaTop) / CARD_STEP;
                        int maxScroll = Math.max(0, this.previewItems.size() - visibleCards);

                        // A new preview can leave fewer rows than before, so the offset is pulled
                        // back here before any row index is read.
                        if (this.previewScrollOffset > maxScroll) {
                                this.previewScrollOffset = maxScroll;
                        }

                        graphics.method_44379(this.contentLeft - 2, this.previewAreaTop, this.contentRight + 2, this.previewAreaBottom);
                        int py = this.previewAreaTop;

                        // i is advanced inside the body and py by the loop header. Drawing
                        // continues while a card's top is at or above previewAreaBottom, so the
                        // last card may be only partly inside the bounds passed to method_44379
                        // just before.
                        for (int i = this.previewScrollOffset; i < this.previewItems.size() && py <= this.previewAreaBottom; py += CARD_STEP) {
                                PreviewItem item = this.previewItems.get(i);
                                // Stripes follow the absolute row index, not the on-screen
                                // position, so a row keeps its shade while scrolling.
                                boolean even = i % 2 == 0;
                                graphics.method_25294(this.contentLeft - 2, py, this.contentRight - 4, py + CARD_HEIGHT, even ? -534765536 : -535160294);
                                int leftX = this.contentLeft + 2;
                                String left = item.name + " x" + item.qty;

                                if (item.hasPrice) {
                                        String right = "$" + String.format(Locale.US, "%,d", item.unitPrice)
                                                        + " => $" + String.format(Locale.US, "%,d", item.totalPrice);
                                        int rw = this.field_22793.method_1727(right);
                                        int rightX = this.contentRight - rw - 8;
                                        // Keeps at least 8 pixels for the name even when the price
                                        // text is very wide, so trimToWidth always gets a positive
                                        // width.
                                        int maxLeftWidth = Math.max(8, rightX - leftX - 8);
                                        String leftTrimmed = this.trimToWidth(left, maxLeftWidth);
                                        graphics.method_25303(this.field_22793, leftTrimmed, leftX, py + 4, -1);
                                        graphics.method_25303(this.field_22793, right, rightX, py + 4, -11141291);
                                } else {
                                        // Unpriced rows use the same layout as priced ones with a
                                        // fixed label, so names are trimmed the same way.
                                        String right = "sem preco";
                                        int rw = this.field_22793.method_1727(right);
                                        int rightX = this.contentRight - rw - 8;
                                        int maxLeftWidth = Math.max(8, rightX - leftX - 8);
                                        String leftTrimmed = this.trimToWidth(left, maxLeftWidth);
                                        graphics.method_25303(this.field_22793, leftTrimmed, leftX, py + 4, -1);
                                        graphics.method_25303(this.field_22793, right, rightX, py + 4, -43691);
                                }

                                i++;
                        }

                        graphics.method_44380();

                        // Example: a 212-pixel track, 11 visible cards and 22 rows give a
                        // 106-pixel thumb (never below 12). At offset 11 of maxScroll 11 it sits
                        // at (212 - 106) * 11 / 11 = 106 pixels down.
                        if (this.previewItems.size() > visibleCards) {
                                int trackH = this.previewAreaBottom - this.previewAreaTop;
                                int thumbH = Math.max(12, trackH * visibleCards / this.previewItems.size());
                                int thumbY = this.previewAreaTop + (maxScroll > 0 ? (trackH - thumbH) * this.previewScrollOffset / maxScroll : 0);
                                int sbX = this.contentRight - 2;
                                graphics.method_25294(sbX, this.previewAreaTop, sbX + 3, this.previewAreaBottom, 1090519039);
                                graphics.method_25294(sbX, thumbY, sbX + 3, thumbY + thumbH, -1064793976);
                        }
                }
        }

        public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
                // Only takes the scroll when the pointer is over the preview area; anywhere else
                // the event goes to the superclass.
                if (mouseX >= this.contentLeft && mouseX <= this.contentRight
                                && mouseY >= this.previewAreaTop && mouseY <= this.previewAreaBottom) {
                        // The amount is subtracted and cast to int, so a positive amount moves
                        // toward the first row, and amounts between -1 and 1 are truncated to 0
                        // and do nothing.
                        this.previewScrollOffset -= (int) verticalAmount;
                        int visibleCards = (this.previewAreaBottom - this.previewAreaTop) / CARD_STEP;
                        int maxScroll = Math.max(0, this.previewItems.size() - visibleCards);
                        this.previewScrollOffset = Math.max(0, Math.min(this.previewScrollOffset, maxScroll));
                        return true;
                } else {
                        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
                }
        }

        /**
         * Reads the input, converts CSV if it matches, parses entries, pretty-prints the text back
         * into the input, then prices each entry. Any exception in these steps ends up in the
         * error status.
         */
        private void doPreview() {
                // Clearing first means a failed preview leaves an empty list and a zero total, or
                // only the rows added before an overflow.
                this.previewItems.clear();
                this.total = 0L;
                this.previewScrollOffset = 0;

                try {
                        String originalJson = this.input.method_44405();
                        // A successful CSV conversion replaces the input text before parsing, so
                        // the user sees the JSON that was actually used.
                        String converted = this.tryConvertCsv(originalJson);

                        if (converted != null) {
                                this.input.method_44400(converted);
                                originalJson = converted;
                        }

                        // Parsing comes before the reformat, so text that BulkBuyModels rejects is
                        // left in the input exactly as typed.
                        List<BulkBuyModels.RequestEntry> entries = BulkBuyModels.parseEntries(originalJson);

                        // Reformatting is optional: if Gson cannot parse the text, the input keeps
                        // its current text and the preview still goes ahead.
                        try {
                                JsonElement el = JsonParser.parseString(originalJson);
                                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                                this.input.method_44400(gson.toJson(el));
                        } catch (Exception ignored) {
                        }

                        for (BulkBuyModels.RequestEntry e : entries) {
                                Long unit = this.prices.get(e.itemId().asString());

                                // A price of zero or less counts as missing, the same as an id
                                // absent from the map.
                                if (unit != null && unit > 0L) {
                                        // multiplyExact and addExact throw ArithmeticException on
                                        // long overflow, which the outer catch reports like a JSON
                                        // error.
                                        long partial = Math.multiplyExact(unit, e.quantity());
                                        this.total = Math.addExact(this.total, partial);
                                        this.previewItems.add(new PreviewItem(e.itemId().asString(), e.quantity(), unit, partial, true));
                                } else {
                                        this.previewItems.add(new PreviewItem(e.itemId().asString(), e.quantity(), 0L, 0L, false));
                                }
                        }

                        this.status = class_2561.method_43470("Preview atualizado.").method_27692(class_124.field_1060);
                        this.statusIsError = false;
                } catch (Exception ex) {
                        this.status = class_2561.method_43470("Erro no JSON: " + ex.getMessage()).method_27692(class_124.field_1061);
                        this.statusIsError = true;
                }
        }

        /**
         * Does the same CSV conversion as the preview, but only validates the entries here;
         * pricing is left to BulkBuyConfirmScreen.
         */
        private void execute() {
                String raw = this.input.method_44405();
                String converted = this.tryConvertCsv(raw);

                if (converted != null) {
                        this.input.method_44400(converted);
                        raw = converted;
                }

                // Copied into a variable that is never reassigned so the confirm callback can
                // capture it.
                String json = raw;

                try {
                        // The result is discarded; the call only serves to throw on invalid input
                        // before the confirm screen opens.
                        BulkBuyModels.parseEntries(json);
                        // The checkbox is read now, so ticking or unticking it later has no effect
                        // on this confirmation.
                        boolean shouldSave = this.saveCheckbox.method_20372();
                        this.field_22787.method_1507(new BulkBuyConfirmScreen(this, json, this.prices, () -> {
                                ClientPlayNetworking.send(new BulkBuyExecutePayload(json));

                                if (shouldSave) {
                                        List<SavedListsStore.SavedList> all = SavedListsStore.load();
                                        // Lists are named from the current count: with 2 lists
                                        // already stored, the new one is "Lista 3".
                                        String name = "Lista " + (all.size() + 1);
                                        all.add(new SavedListsStore.SavedList(name, json));
                                        SavedListsStore.save(all);
                                }
                        }));
                } catch (Exception ex) {
                        this.status = class_2561.method_43470("JSON invalido: " + ex.getMessage()).method_27692(class_124.field_1061);
                        this.statusIsError = true;
                }
        }

        /**
         * Maps each priced id that parses and is found in class_7923.field_41178 to that item's
         * display name, so CSV rows can name items as they appear in game. Ids that fail either
         * step are skipped.
         */
        private Map<String, String> buildNameToIdMap() {
                Map<String, String> map = new HashMap<>();

                for (String itemId : this.prices.keySet()) {
                        IdentifierCompat.Id id = IdentifierCompat.tryParse(itemId);

                        if (id == null) {
                                continue;
                        }

                        IdentifierCompat.registryGetOptional(class_7923.field_41178, id)
                                        .ifPresent(item -> {
                                                String displayName = new class_1799(item).method_7964().getString();
                                                // Keys are lowercased with Locale.ROOT to match the
                                                // lookup in tryConvertCsv. If two ids share a
                                                // display name, the one iterated last wins, and
                                                // HashMap order is unspecified.
                                                map.put(displayName.toLowerCase(Locale.ROOT), itemId);
                                        });
                }

                return map;
        }

        // Converts CSV text with "Item" and "Missing" columns into the JSON request format; null if not such a CSV.
        private String tryConvertCsv(String raw) {
                if (raw != null && !raw.isBlank()) {
                        String[] lines = raw.split("\n");

                        // A header with no data rows is not treated as CSV.
                        if (lines.length < 2) {
                                return null;
                        }

                        String header = lines[0].trim();

                        // The cheap check needs the literal quoted "Item" in the header line
                        // before any field parsing; an unquoted Item header never matches.
                        if (!header.contains("\"Item\"")) {
                                return null;
                        }

                        // parseCsvLine strips the quotes, so the names are compared bare and
                        // ignoring case. If a column name repeats, the last occurrence is used.
                        List<String> headerFields = parseCsvLine(header);
                        int itemCol = -1;
                        int missingCol = -1;

                        for (int i = 0; i < headerFields.size(); i++) {
                                String h = headerFields.get(i).trim();

                                if (h.equalsIgnoreCase("Item")) {
                                        itemCol = i;
                                } else if (h.equalsIgnoreCase("Missing")) {
                                        missingCol = i;
                                }
                        }

                        if (itemCol >= 0 && missingCol >= 0) {
                                Map<String, String> nameToId = this.buildNameToIdMap();
                                JsonArray arr = new JsonArray();

                                for (int i = 1; i < lines.length; i++) {
                                        String line = lines[i].trim();

                                        if (!line.isEmpty()) {
                                                List<String> fields = parseCsvLine(line);

                                                // Rows too short to reach both columns are skipped
                                                // silently.
                                                if (fields.size() > Math.max(itemCol, missingCol)) {
                                                        String itemName = fields.get(itemCol).trim();
                                                        int missing;

                                                        // A non-integer Missing value skips just that row;
                                                        // the rest of the CSV still converts.
                                                        try {
                                                                missing = Integer.parseInt(fields.get(missingCol).trim());
                                                        } catch (NumberFormatException e) {
                                                                continue;
                                                        }

                                                        // Rows with zero or negative Missing produce no
                                                        // entry.
                                                        if (missing > 0) {
                                                                String resolvedId = nameToId.get(itemName.toLowerCase(Locale.ROOT));

                                                                if (resolvedId == null) {
                                                                        // Unknown names fall back to a guessed id: "Oak
                                                                        // Planks" becomes "minecraft:oak_planks".
                                                                        resolvedId = "minecraft:" + itemName.toLowerCase(Locale.ROOT).replace(" ", "_");
                                                                }

                                                                JsonObject obj = new JsonObject();
                                                                obj.addProperty("item", resolvedId);
                                                                obj.addProperty("quantity", missing);
                                                                arr.add(obj);
                                                        }
                                                }
                                        }
                                }

                                // If no row produced an entry, null is returned and the caller
                                // leaves the input unchanged.
                                return arr.isEmpty() ? null : new GsonBuilder().setPrettyPrinting().create().toJson(arr);
                        } else {
                                return null;
                        }
                } else {
                        return null;
                }
        }

        /**
         * Splits on commas outside double quotes. Each quote character only toggles the quoted
         * state and is dropped, so `"a,b",c` gives [a,b] and [c].
         */
        private static List<String> parseCsvLine(String line) {
                List<String> fields = new ArrayList<>();
                StringBuilder current = new StringBuilder();
                boolean inQuotes = false;

                for (int i = 0; i < line.length(); i++) {
                        char c = line.charAt(i);

                        if (c == '"') {
                                inQuotes = !inQuotes;
                        } else if (c == ',' && !inQuotes) {
                                fields.add(current.toString());
                                current.setLength(0);
                        } else {
                                current.append(c);
                        }
                }

                // The text after the last comma is always added, so an empty line gives one empty
                // field and a trailing comma gives an empty last field.
                fields.add(current.toString());
                return fields;
        }

        /**
         * Returns the text unchanged if it fits. Otherwise it cuts the text to the width left
         * after the "..." and appends the ellipsis.
         */
        private String trimToWidth(String text, int maxWidth) {
                if (this.field_22793.method_1727(text) <= maxWidth) {
                        return text;
                } else {
                        String ellipsis = "...";
                        int ellipsisWidth = this.field_22793.method_1727(ellipsis);

                        // When even the ellipsis does not fit, it alone is returned, so the result
                        // can be wider than maxWidth.
                        if (maxWidth <= ellipsisWidth) {
                                return ellipsis;
                        } else {
                                return this.field_22793.method_27523(text, maxWidth - ellipsisWidth) + ellipsis;
                        }
                }
        }
}
