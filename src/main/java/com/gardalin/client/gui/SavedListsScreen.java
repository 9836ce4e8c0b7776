/*
 * Lists the bulk-buy lists stored by SavedListsStore and offers Run, View and Delete for each of
 * the first eight. Run opens BulkBuyConfirmScreen, whose callback sends the list's JSON to the
 * server in a BulkBuyExecutePayload. View reopens BulkBuyScreen with the list and the prices, but
 * only when this screen was opened from a BulkBuyScreen. Delete rewrites the stored file and
 * replaces this screen with a fresh instance so the buttons match the new list. The setup method
 * loads lists and builds the buttons, and the render pass draws row backgrounds at positions that
 * line up behind them.
 */
package com.gardalin.client.gui;

import com.google.gson.JsonObject;
import com.gardalin.network.payloads.BulkBuyExecutePayload;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class SavedListsScreen extends class_437 {

    private final class_437 parent;
    /**
     * Price map passed through unchanged to the confirm screen and, as JSON, to BulkBuyScreen.
     */
    private final Map<String, Long> prices;
    /**
     * Null until the setup method loads it; the render pass reads it.
     */
    private List<SavedListsStore.SavedList> lists;

    private int panelLeft, panelRight, panelTop, panelBottom;
    private int contentLeft, contentRight;

    private static final int LIST_ROW_BG_EVEN = 0xB0353535;
    private static final int LIST_ROW_BG_ODD = 0xB02A2A2A;
    private static final int LIST_ROW_BORDER = 0xCC5A5A5A;

    public SavedListsScreen(class_437 parent, Map<String, Long> prices) {
        super(class_2561.method_43470("Saved Bulk Lists"));
        this.parent = parent;
        this.prices = prices;
    }

    @Override
    protected void method_25426() {
        this.lists = SavedListsStore.load();

        int panelW = Math.min(this.field_22789 - 40, 380);
        int panelH = Math.min(this.field_22790 - 40, 300);
        this.panelLeft = (this.field_22789 - panelW) / 2;
        this.panelRight = panelLeft + panelW;
        this.panelTop = (this.field_22790 - panelH) / 2;
        this.panelBottom = panelTop + panelH;
        this.contentLeft = panelLeft + 14;
        this.contentRight = panelRight - 14;
        int contentW = contentRight - contentLeft;

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b ->
                        field_22787.method_1507(parent))
                .method_46433(panelRight - 72, panelTop + 6).method_46437(60, 20).method_46431());

        int y = panelTop + 38;
        int btnDeleteW = 52;
        int btnViewW = 40;
        int btnGap = 4;
        // The run button takes the remaining width after View, Delete, two 4 px gaps and 4 px of
        // side inset. With a 380 px panel, the content width is 352, so it is 352 - 52 - 40 - 8 -
        // 4 = 248.
        int btnRunW = contentW - btnDeleteW - btnViewW - btnGap * 2 - 4;

        // At most eight rows get buttons; further saved lists exist in the file but are not
        // reachable here.
        for (int i = 0; i < Math.min(lists.size(), 8); i++) {
            final int idx = i;
            SavedListsStore.SavedList saved = lists.get(i);

            int bx = contentLeft + 2;

            method_37063(class_4185.method_46430(class_2561.method_43470("Run: " + saved.name()), b ->
                            run(saved.json()))
                    .method_46433(bx, y).method_46437(btnRunW, 20).method_46431());

            bx += btnRunW + btnGap;
            method_37063(class_4185.method_46430(class_2561.method_43470("View"), b ->
                            view(saved.json()))
                    .method_46433(bx, y).method_46437(btnViewW, 20).method_46431());

            bx += btnViewW + btnGap;
            method_37063(class_4185.method_46430(class_2561.method_43470("Delete"), b -> {
                        // Works on a fresh load from disk rather than the cached lists. If the
                        // index is past the end of the reloaded list, nothing is removed and the
                        // screen stays as it is.
                        List<SavedListsStore.SavedList> updated = SavedListsStore.load();
                        if (idx < updated.size()) {
                            updated.remove(idx);
                            SavedListsStore.save(updated);
                            // A new instance is opened so every button and captured index is
                            // rebuilt from the saved file.
                            field_22787.method_1507(new SavedListsScreen(parent, prices));
                        }
                    })
                    .method_46433(bx, y).method_46437(btnDeleteW, 20).method_46431());

            y += 26;
        }

    }

    private void run(String json) {
        // Nothing is sent here; the payload goes out only when the confirm screen runs the
        // callback.
        field_22787.method_1507(new BulkBuyConfirmScreen(this, json, prices, () ->
                ClientPlayNetworking.send(new BulkBuyExecutePayload(json))));
    }

    private void view(String json) {
        // Without a BulkBuyScreen parent, View does nothing.
        if (parent instanceof BulkBuyScreen) {
            // BulkBuyScreen takes the prices as a JSON string, so the map is turned back into a
            // JSON object of name-to-number properties.
            JsonObject pricesObj = new JsonObject();
            for (Map.Entry<String, Long> entry : prices.entrySet())
                pricesObj.addProperty(entry.getKey(), entry.getValue());
            field_22787.method_1507(new BulkBuyScreen(pricesObj.toString(), json));
        }
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25420(g, mouseX, mouseY, partialTick);
        g.method_25294(panelLeft, panelTop, panelRight, panelBottom, 0xF0151515);
        GuiColors.drawOutline(g, panelLeft, panelTop, panelRight - panelLeft, panelBottom - panelTop, 0xFF5090FF);
        g.method_25294(contentLeft, panelTop + 28, contentRight, panelTop + 29, 0xFF666666);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, panelTop + 10, 0xFFFFD700);

        if (lists.isEmpty()) {
            g.method_25300(this.field_22793, "Nenhuma lista salva ainda.", this.field_22789 / 2, panelTop + 50, 0xFF888888);
        } else {
            // Rows start 2 px above the buttons (panelTop + 38) and are 24 px tall on the same 26
            // px step, framing each 20 px button row.
            int y = panelTop + 36;
            for (int i = 0; i < Math.min(lists.size(), 8); i++) {
                boolean even = i % 2 == 0;
                int rowLeft = contentLeft - 2;
                int rowRight = contentRight + 2;
                int rowTop = y;
                int rowBottom = y + 24;

                g.method_25294(rowLeft, rowTop, rowRight, rowBottom, even ? LIST_ROW_BG_EVEN : LIST_ROW_BG_ODD);
                GuiColors.drawOutline(g, rowLeft, rowTop, rowRight - rowLeft, rowBottom - rowTop, LIST_ROW_BORDER);

                y += 26;
            }
        }
    }

}
