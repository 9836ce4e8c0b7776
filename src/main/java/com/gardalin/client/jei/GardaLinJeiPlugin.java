/*
 * Adds a buy card under JEI's shaped and shapeless crafting recipes, letting the player buy either
 * the recipe output or its materials through ServerShopBuyPayload packets, priced from
 * ServerShopPriceCache. Drawing, tooltips and clicks all get their figures from
 * buildPurchaseQuote, which caches one quote per recipe id. It resolves materials by expanding
 * each ingredient whose id is not in the "minecraft:" namespace through an index that maps each
 * output id to one crafting recipe. Both static caches are shared by every card and are cleared
 * when the client world object or the price revision changes. Material purchases are split into
 * packets of at most 1000 units, and each action ends with a short coloured client message.
 */
package com.gardalin.client.jei;

import com.gardalin.GardaLin;
import com.gardalin.client.ServerShopPriceCache;
import com.gardalin.network.payloads.ServerShopBuyPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.gui.inputs.IJeiInputHandler;
import mezz.jei.api.gui.inputs.IJeiUserInput;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_10295;
import net.minecraft.class_10300;
import net.minecraft.class_10301;
import net.minecraft.class_10302;
import net.minecraft.class_10352;
import net.minecraft.class_10363;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1867;
import net.minecraft.class_1869;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_7923;
import net.minecraft.class_8029;
import net.minecraft.class_8030;
import net.minecraft.class_8786;

import org.jetbrains.annotations.Nullable;

/**
 * Registered with JEI through the annotation; it only adds extensions to the crafting category,
 * and all other state is held in the static fields below.
 */
@Environment(EnvType.CLIENT)
@JeiPlugin
public final class GardaLinJeiPlugin implements IModPlugin {

    private static final class_2960 PLUGIN_UID = class_2960.method_60655("gardalin", "jei_plugin");

    /**
     * The card sits at (0, 62) in recipe-layout coordinates and is 116 by 54 pixels. Drawing,
     * tooltip and click code all use card-local coordinates, so the card's top-left corner counts
     * as (0, 0).
     */
    private static final int CARD_X = 0;
    private static final int CARD_Y = 62;
    private static final int CARD_WIDTH = 116;
    private static final int CARD_HEIGHT = 54;

    /**
     * Both buttons share one row at y 38, 12 pixels high and 52 wide. Mats spans x 4 to 56 and
     * Item spans x 60 to 112, which leaves a 4-pixel gap between them and keeps both inside the
     * 116-pixel card.
     */
    private static final int BUTTON_Y = 38;
    private static final int BUTTON_HEIGHT = 12;
    private static final int BUTTON_WIDTH = 52;
    private static final int MATS_BUTTON_X = 4;
    private static final int ITEM_BUTTON_X = 60;

    /**
     * NETWORK_BATCH_SIZE caps the units in one buy packet. MAX_RECURSION_DEPTH stops material
     * expansion. MAX_PURCHASE_PER_ITEM caps a merged material total. The sentinel marks a price
     * that overflowed and is shown as "INF".
     */
    private static final int NETWORK_BATCH_SIZE = 1000;
    private static final int MAX_RECURSION_DEPTH = 8;
    private static final long MAX_PURCHASE_PER_ITEM = 1_000_000L;
    private static final long PRICE_OVERFLOW_SENTINEL = Long.MAX_VALUE;

    /**
     * Quotes are keyed by the recipe id string from recipeCacheKey. A quote is reused until
     * invalidateDynamicCachesIfNeeded clears it, so prices never update in place.
     */
    private static final Map<String, RecipePurchaseQuote> QUOTE_CACHE = new HashMap<>();
    /**
     * An empty map means the index has not been built yet. getCraftingRecipeIndex fills it lazily.
     */
    private static Map<String, class_8786<class_3955>> CRAFTING_RECIPE_INDEX = Map.of();
    /**
     * The world object is compared by reference, not equality. The revision starts at
     * Long.MIN_VALUE, so the first check clears the caches unless the price cache happens to
     * report exactly that value.
     */
    private static @Nullable Object CACHE_LEVEL_KEY = null;
    private static long CACHE_PRICE_REVISION = Long.MIN_VALUE;

    @Override
    public class_2960 getPluginUid() {
        return PLUGIN_UID;
    }

    @Override
    public void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration) {
        // The same extension type serves both recipe classes. Each registration gets its own
        // instance, and none of them holds state.
        registration.getCraftingCategory().addExtension(class_1869.class, new CraftingBuyExtension<>());
        registration.getCraftingCategory().addExtension(class_1867.class, new CraftingBuyExtension<>());
    }

    @Environment(EnvType.CLIENT)
    private static final class CraftingBuyExtension<R extends class_3955> implements ICraftingCategoryExtension<R> {
        /**
         * Width and height come from the first display only when it is class_10300. For
         * class_10301, or when there is no usable display, both methods return 0.
         */
        public int getWidth(class_8786<R> recipeHolder) {
            class_10295 display = firstCraftingDisplay(recipeHolder);
            if (display instanceof class_10300 shaped) {
                return shaped.comp_3268();
            }
            return 0;
        }

        public int getHeight(class_8786<R> recipeHolder) {
            class_10295 display = firstCraftingDisplay(recipeHolder);
            if (display instanceof class_10300 shaped) {
                return shaped.comp_3269();
            }
            return 0;
        }

        @Override
        public boolean isHandled(class_8786<R> recipeHolder) {
            // A recipe gets the card only when method_8118() is false and its first display is
            // shaped or shapeless. Otherwise firstCraftingDisplay returns null and JEI is told the
            // recipe is not handled.
            return !recipeHolder.comp_1933().method_8118() && firstCraftingDisplay(recipeHolder) != null;
        }

        public List<class_10302> getIngredients(class_8786<R> recipeHolder) {
            class_10295 display = firstCraftingDisplay(recipeHolder);
            // Returns an empty list instead of null when there is no usable display.
            return display == null ? List.of() : ingredientDisplays(display);
        }

        @Override
        public void createRecipeExtras(class_8786<R> recipeHolder,
                                       IRecipeExtrasBuilder builder,
                                       ICraftingGridHelper craftingGridHelper,
                                       IFocusGroup focuses) {
            // The widget and the input handler are separate objects, but both look up the same
            // cached quote, so what is drawn matches what a click buys.
            builder.addWidget(new BuyCardWidget(recipeHolder));
            builder.addInputHandler(new BuyCardInputHandler(recipeHolder));
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class BuyCardWidget implements IRecipeWidget {
        private final class_8786<? extends class_3955> recipeHolder;

        private BuyCardWidget(class_8786<? extends class_3955> recipeHolder) {
            this.recipeHolder = recipeHolder;
        }

        @Override
        public class_8029 getPosition() {
            return new class_8029(CARD_X, CARD_Y);
        }

        @Override
        public void drawWidget(class_332 guiGraphics, double mouseX, double mouseY) {
            class_310 minecraft = class_310.method_1551();
            class_327 font = minecraft.field_1772;

            // A quote is built or fetched on every frame and on every tooltip request. After the
            // first call for a recipe this is just a map lookup until the caches are cleared.
            RecipePurchaseQuote quote = buildPurchaseQuote(recipeHolder);

            // The background is filled first, and the outline and text are drawn over it.
            // Reversing this order would hide the border.
            guiGraphics.method_25294(0, 0, CARD_WIDTH, CARD_HEIGHT, 0xB0121820);
            drawOutline(guiGraphics, 0, 0, CARD_WIDTH, CARD_HEIGHT, 0xFF3B556E);

            guiGraphics.method_25303(font, "GardaLin", 4, 4, 0xFFAAD9FF);

            // There are three material states. With a known total it shows a price, for example
            // "Mats: 15". With some materials priced but not all it shows "Mats: N/A". With no
            // materials at all it shows "Mats: -".
            String matsPriceText = quote.materialCostKnown()
                    ? "Mats: " + formatPrice(quote.materialCost())
                    : (quote.hasAnyMaterial() ? "Mats: N/A" : "Mats: -");
            // The missing count is appended only in the N/A case. For example, one unpriced type
            // gives "Mats: N/A (1 missing)".
            if (!quote.materialCostKnown() && quote.hasAnyMaterial()) {
                matsPriceText += " (" + quote.missingMaterialTypes() + " missing)";
            }
            String itemPriceText = quote.canBuyItem()
                    ? "Item: " + formatPrice(quote.itemCost()) + " x" + quote.outputAmount()
                    : "Item: N/A";

            // Both lines are cut to 108 pixels, which leaves a 4-pixel margin on each side of the
            // 116-pixel card.
            guiGraphics.method_25303(font, trimToWidth(font, matsPriceText, 108), 4, 15, 0xFFC9F1C9);
            guiGraphics.method_25303(font, trimToWidth(font, itemPriceText, 108), 4, 25, 0xFFF3E8C2);

            boolean matsHover = isInside(mouseX, mouseY, MATS_BUTTON_X, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);
            boolean itemHover = isInside(mouseX, mouseY, ITEM_BUTTON_X, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT);

            drawButton(guiGraphics, font, MATS_BUTTON_X, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT, "Buy Mats", quote.canBuyMats(), matsHover);
            drawButton(guiGraphics, font, ITEM_BUTTON_X, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT, "Buy Item", quote.canBuyItem(), itemHover);
        }

        @Override
        public void getTooltip(ITooltipBuilder tooltip, double mouseX, double mouseY) {
            RecipePurchaseQuote quote = buildPurchaseQuote(recipeHolder);

            // The two button rectangles do not overlap, so at most one tooltip section is added. A
            // hover anywhere else on the card adds nothing.
            if (isInside(mouseX, mouseY, MATS_BUTTON_X, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT)) {
                tooltip.add(class_2561.method_43470("Buy recipe materials from ServerShop"));
                if (quote.materialCostKnown()) {
                    tooltip.add(class_2561.method_43470("Cost: " + formatPrice(quote.materialCost())));
                } else if (quote.hasAnyMaterial()) {
                    tooltip.add(class_2561.method_43470("Some materials have no buy price"));
                }
                // A hint to open the shop is added whenever the cache has no prices at all,
                // whichever price lines were shown above it.
                if (!ServerShopPriceCache.hasAnyPrice()) {
                    tooltip.add(class_2561.method_43470("Open ServerShop once to sync prices"));
                }
            } else if (isInside(mouseX, mouseY, ITEM_BUTTON_X, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT)) {
                tooltip.add(class_2561.method_43470("Buy crafted output item directly"));
                if (quote.canBuyItem()) {
                    tooltip.add(class_2561.method_43470("Amount: " + quote.outputAmount()));
                    tooltip.add(class_2561.method_43470("Cost: " + formatPrice(quote.itemCost())));
                } else {
                    tooltip.add(class_2561.method_43470("This output has no buy price"));
                }
                if (!ServerShopPriceCache.hasAnyPrice()) {
                    tooltip.add(class_2561.method_43470("Open ServerShop once to sync prices"));
                }
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class BuyCardInputHandler implements IJeiInputHandler {
        private final class_8786<? extends class_3955> recipeHolder;

        private BuyCardInputHandler(class_8786<? extends class_3955> recipeHolder) {
            this.recipeHolder = recipeHolder;
        }

        @Override
        public class_8030 getArea() {
            return new class_8030(CARD_X, CARD_Y, CARD_WIDTH, CARD_HEIGHT);
        }

        @Override
        public boolean handleInput(double mouseX, double mouseY, IJeiUserInput input) {
            // Checks run in a fixed order: the click type first, then the card area, then the
            // simulate flag. A simulated click on the card reports it as handled without building
            // a quote or sending anything.
            if (!isPrimaryClick(input)) {
                return false;
            }
            if (!isInside(mouseX, mouseY, 0, 0, CARD_WIDTH, CARD_HEIGHT)) {
                return false;
            }
            if (input.isSimulate()) {
                return true;
            }

            RecipePurchaseQuote quote = buildPurchaseQuote(recipeHolder);

            if (isInside(mouseX, mouseY, MATS_BUTTON_X, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT)) {
                // A recipe whose materials are all unpriced reaches this branch with an empty
                // buyable map, so it gets an error message and no packets are sent.
                if (!quote.canBuyMats()) {
                    notifyClient("No buyable material found for this recipe.", true);
                    return true;
                }
                // Only the priced materials are sent. Unpriced types are skipped but still
                // reported in the message. For example, {a:3 priced, b:2 unpriced} sends one
                // packet for 3 of a and appends "1 material type(s) skipped".
                PurchaseDispatchResult result = dispatchBuyRequests(quote.buyableMaterials());
                String message = "Buying materials: " + result.totalUnits() + " units (" + result.requests() + " requests).";
                if (quote.missingMaterialTypes() > 0) {
                    message += " " + quote.missingMaterialTypes() + " material type(s) skipped (no buy price).";
                }
                notifyClient(message, false);
                return true;
            }

            if (isInside(mouseX, mouseY, ITEM_BUTTON_X, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT)) {
                if (!quote.canBuyItem()) {
                    notifyClient("This item cannot be purchased directly.", true);
                    return true;
                }
                // Only one packet is sent, so the amount is clamped to 1 to 1000. An output amount
                // of 4 is sent as 4, while any amount above 1000 would be sent as 1000.
                int amount = clamp(quote.outputAmount(), 1, NETWORK_BATCH_SIZE);
                ClientPlayNetworking.send(new ServerShopBuyPayload(quote.outputItemId(), amount));
                notifyClient("Buying " + amount + "x recipe output...", false);
                return true;
            }
            // A click on the card but outside both buttons returns false, even though the simulate
            // pass returned true for the same position.
            return false;
        }
    }

    @Environment(EnvType.CLIENT)
    private record RecipePurchaseQuote(
            @Nullable String outputItemId,
            int outputAmount,
            long itemCost,
            Map<String, Long> buyableMaterials,
            long materialCost,
            boolean materialCostKnown,
            int missingMaterialTypes
    ) {
        private boolean canBuyMats() {
            return !buyableMaterials.isEmpty();
        }

        private boolean canBuyItem() {
            // An unpriced output has itemCost 0 (see buildPurchaseQuote), so this check alone
            // decides whether the Item button is enabled.
            return outputItemId != null && !outputItemId.isBlank() && outputAmount > 0 && itemCost > 0L;
        }

        private boolean hasAnyMaterial() {
            // True whenever the recipe produced any material, priced or not. This lets the card
            // tell "N/A" apart from "-".
            return !buyableMaterials.isEmpty() || missingMaterialTypes > 0;
        }
    }

    @Environment(EnvType.CLIENT)
    private record PurchaseDispatchResult(int requests, long totalUnits) {
    }

    private static RecipePurchaseQuote buildPurchaseQuote(class_8786<? extends class_3955> recipeHolder) {
        class_310 minecraft = class_310.method_1551();
        // Invalidation must come before the cache lookup. Otherwise a quote priced from an older
        // revision or an earlier world would be returned.
        invalidateDynamicCachesIfNeeded(minecraft);
        if (minecraft.field_1687 == null) {
            // With no world loaded an empty quote is returned but not cached, so the recipe is
            // quoted again once a world exists.
            return new RecipePurchaseQuote(null, 0, 0L, Map.of(), 0L, false, 0);
        }

        String recipeKey = recipeCacheKey(recipeHolder);
        RecipePurchaseQuote cached = QUOTE_CACHE.get(recipeKey);
        if (cached != null) {
            return cached;
        }

        class_10352 context = class_10363.method_65008(minecraft.field_1687);
        class_10295 display = firstCraftingDisplay(recipeHolder);
        // A recipe without a usable display is cached as an empty quote too, so the display lookup
        // is not repeated every frame.
        if (display == null) {
            RecipePurchaseQuote quote = new RecipePurchaseQuote(null, 0, 0L, Map.of(), 0L, false, 0);
            QUOTE_CACHE.put(recipeKey, quote);
            return quote;
        }

        class_1799 output = display.comp_3258().method_64742(context);
        String outputItemId = itemId(output);
        // The output amount is floored at 1. The item cost is 0 when the unit price is unknown,
        // and that zero is what disables the Item button. For example, unit price 7 times amount 4
        // gives an item cost of 28.
        int outputAmount = Math.max(1, output.method_7947());
        long outputUnitPrice = ServerShopPriceCache.getUnitBuy(outputItemId);
        long itemCost = outputUnitPrice > 0L ? safeMultiplyPrice(outputUnitPrice, outputAmount) : 0L;

        Map<String, Long> materials = resolveRecipeMaterials(recipeHolder, context);
        if (materials.isEmpty()) {
            RecipePurchaseQuote quote = new RecipePurchaseQuote(outputItemId, outputAmount, itemCost, Map.of(), 0L, false, 0);
            QUOTE_CACHE.put(recipeKey, quote);
            return quote;
        }

        Map<String, Long> buyable = new LinkedHashMap<>();
        long knownCost = 0L;
        boolean knownAll = true;
        int missingTypes = 0;

        // Each material is classified independently. Non-positive quantities are skipped without
        // being counted as missing. A non-positive price counts as one missing type. A positive
        // price adds the material to buyable and adds price times quantity to the total,
        // saturating at the sentinel.
        for (Map.Entry<String, Long> entry : materials.entrySet()) {
            String itemId = entry.getKey();
            long quantity = entry.getValue();
            if (quantity <= 0L) {
                continue;
            }
            long unitPrice = ServerShopPriceCache.getUnitBuy(itemId);
            if (unitPrice <= 0L) {
                knownAll = false;
                missingTypes++;
                continue;
            }
            buyable.put(itemId, quantity);
            knownCost = safeAddPrice(knownCost, safeMultiplyPrice(unitPrice, quantity));
        }

        // When some types are missing, knownCost still holds the priced subset. For example, a:3
        // at price 5 plus one unpriced type gives cost 15, knownAll false and missing 1.
        RecipePurchaseQuote quote = new RecipePurchaseQuote(outputItemId, outputAmount, itemCost, buyable, knownCost, knownAll, missingTypes);
        QUOTE_CACHE.put(recipeKey, quote);
        return quote;
    }

    private static Map<String, Long> resolveRecipeMaterials(class_8786<? extends class_3955> recipeHolder, class_10352 context) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null) {
            return Map.of();
        }

        // Quantities are summed per id in a LinkedHashMap, so packets and the material order
        // follow the order in which ingredients were first seen.
        List<class_10302> ingredients = ingredientDisplays(recipeHolder);
        if (ingredients.isEmpty()) {
            return Map.of();
        }

        Map<String, class_8786<class_3955>> recipesByOutput = getCraftingRecipeIndex(minecraft, context);
        Map<String, Long> totals = new LinkedHashMap<>();

        for (class_10302 ingredientDisplay : ingredients) {
            class_1799 ingredient = choosePreferredStack(ingredientDisplay, context);
            if (ingredient.method_7960()) {
                continue;
            }
            String id = itemId(ingredient);
            if (id == null || id.isBlank()) {
                continue;
            }
            long amount = Math.max(1, ingredient.method_7947());
            // Each top-level ingredient starts a fresh recursion guard at depth 0. The same
            // intermediate item may therefore be expanded again under another slot, and its totals
            // are added together.
            expandToRawMaterials(id, amount, totals, recipesByOutput, context, new HashSet<>(), 0);
        }
        return totals;
    }

    // Caches are dropped whenever the world changes or the synced price table gets a new revision.
    private static void invalidateDynamicCachesIfNeeded(class_310 minecraft) {
        // Clearing the index here forces getCraftingRecipeIndex to rebuild it from the new world's
        // recipes on the next material lookup.
        Object currentLevel = minecraft.field_1687;
        long currentRevision = ServerShopPriceCache.getRevision();
        if (currentLevel != CACHE_LEVEL_KEY || currentRevision != CACHE_PRICE_REVISION) {
            QUOTE_CACHE.clear();
            CRAFTING_RECIPE_INDEX = Map.of();
            CACHE_LEVEL_KEY = currentLevel;
            CACHE_PRICE_REVISION = currentRevision;
        }
    }

    private static Map<String, class_8786<class_3955>> getCraftingRecipeIndex(class_310 minecraft, class_10352 context) {
        if (minecraft.field_1687 == null) {
            return Map.of();
        }
        // The empty-map check doubles as the "not built" flag. If a world has no qualifying
        // crafting recipes, the index is rebuilt on every call.
        if (CRAFTING_RECIPE_INDEX.isEmpty()) {
            CRAFTING_RECIPE_INDEX = indexCraftingRecipesByOutput(minecraft, context);
        }
        return CRAFTING_RECIPE_INDEX;
    }

    private static PurchaseDispatchResult dispatchBuyRequests(Map<String, Long> totals) {
        int requests = 0;
        long units = 0L;
        // Each material is split into packets of at most NETWORK_BATCH_SIZE. For example, 2500
        // units become packets of 1000, 1000 and 500, so the result reports 3 requests and 2500
        // units.
        for (Map.Entry<String, Long> entry : totals.entrySet()) {
            long remaining = entry.getValue();
            if (remaining <= 0L) {
                continue;
            }
            units = safeAddPrice(units, remaining);
            while (remaining > 0L) {
                // The cast is safe because the chunk is at most 1000.
                int chunk = (int) Math.min(NETWORK_BATCH_SIZE, remaining);
                ClientPlayNetworking.send(new ServerShopBuyPayload(entry.getKey(), chunk));
                requests++;
                remaining -= chunk;
            }
        }
        return new PurchaseDispatchResult(requests, units);
    }

    private static void drawButton(class_332 guiGraphics, class_327 font, int x, int y, int width, int height, String label,
                                   boolean enabled, boolean hovered) {
        final int bg;
        final int border;
        final int text;
        // A disabled state takes precedence over hover, so a disabled button never lights up under
        // the mouse.
        if (!enabled) {
            bg = 0xFF242424;
            border = 0xFF4B4B4B;
            text = 0xFF949494;
        } else if (hovered) {
            bg = 0xFF2B5E42;
            border = 0xFF68B980;
            text = 0xFFE2FFEB;
        } else {
            bg = 0xFF1F3A2A;
            border = 0xFF4FAF68;
            text = 0xFFCEFFD8;
        }
        guiGraphics.method_25294(x, y, x + width, y + height, bg);
        drawOutline(guiGraphics, x, y, width, height, border);
        // The label is centred horizontally with integer division. For example, a label 40 pixels
        // wide on a 52-pixel button starts at x + 6. The label is drawn 2 pixels below the button
        // top.
        int textX = x + (width - font.method_1727(label)) / 2;
        guiGraphics.method_25303(font, label, textX, y + 2, text);
    }

    private static void drawOutline(class_332 guiGraphics, int x, int y, int width, int height, int color) {
        // The outline is drawn as four one-pixel strips (top, bottom, left, right) inside the
        // given rectangle. The corner pixels are drawn twice, which does no harm.
        guiGraphics.method_25294(x, y, x + width, y + 1, color);
        guiGraphics.method_25294(x, y + height - 1, x + width, y + height, color);
        guiGraphics.method_25294(x, y, x + 1, y + height, color);
        guiGraphics.method_25294(x + width - 1, y, x + width, y + height, color);
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The left and top edges are inclusive and the right and bottom edges are exclusive. A
        // 52-wide button at x 4 therefore accepts mouse x values from 4 up to, but not including,
        // 56.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private static String trimToWidth(class_327 font, String text, int maxWidth) {
        // Text that already fits is returned unchanged. If even "..." does not fit, only "..." is
        // returned. Otherwise method_27523 cuts the text to the width left over after the
        // ellipsis, and the ellipsis is appended.
        if (font.method_1727(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "...";
        int ellipsisWidth = font.method_1727(ellipsis);
        if (maxWidth <= ellipsisWidth) {
            return ellipsis;
        }
        return font.method_27523(text, maxWidth - ellipsisWidth) + ellipsis;
    }

    private static boolean isPrimaryClick(IJeiUserInput input) {
        class_3675.class_306 key = input.getKey();
        // A click counts only when the input key's type is class_3675.class_307.field_1672 and its
        // code is 0. Every other key or button is passed on to other handlers.
        return key.method_1442() == class_3675.class_307.field_1672 && key.method_1444() == 0;
    }

    // Breaks non-vanilla items down into their crafting ingredients; vanilla items are bought as-is.
    private static void expandToRawMaterials(String itemId,
                                             long amount,
                                             Map<String, Long> totals,
                                             Map<String, class_8786<class_3955>> recipesByOutput,
                                             class_10352 context,
                                             Set<String> recursionGuard,
                                             int depth) {
        // A non-positive amount or a blank id adds nothing to the totals.
        if (amount <= 0L || itemId == null || itemId.isBlank()) {
            return;
        }

        // Each of these stop conditions keeps the item as a leaf to buy directly: depth reaching
        // 8, a "minecraft:" id, or an id already on the current expansion path. The path check
        // stops cycles; for example, A needs B and B needs A, so the second A is bought as-is.
        if (depth >= MAX_RECURSION_DEPTH || !isModItem(itemId) || recursionGuard.contains(itemId)) {
            mergeAmount(totals, itemId, amount);
            return;
        }

        class_8786<class_3955> recipeHolder = recipesByOutput.get(itemId);
        if (recipeHolder == null) {
            mergeAmount(totals, itemId, amount);
            return;
        }

        class_10295 display = firstCraftingDisplay(recipeHolder);
        if (display == null) {
            mergeAmount(totals, itemId, amount);
            return;
        }

        // The number of crafts needed is rounded up. For example, 10 items from a recipe making 4
        // need 3 crafts, and each ingredient's amount is multiplied by 3, which can yield more
        // output than requested.
        class_1799 output = display.comp_3258().method_64742(context);
        int outputCount = Math.max(1, output.method_7947());
        long crafts = ceilDiv(amount, outputCount);
        List<class_10302> ingredients = ingredientDisplays(display);
        if (crafts <= 0L || ingredients.isEmpty()) {
            mergeAmount(totals, itemId, amount);
            return;
        }

        // The id is added before recursing and removed in finally. Only the current path is
        // blocked, so sibling ingredients may still expand the same item.
        recursionGuard.add(itemId);
        try {
            boolean expanded = false;
            for (class_10302 ingredientDisplay : ingredients) {
                class_1799 ingredient = choosePreferredStack(ingredientDisplay, context);
                if (ingredient.method_7960()) {
                    continue;
                }
                String ingredientId = itemId(ingredient);
                if (ingredientId == null || ingredientId.isBlank()) {
                    continue;
                }
                // safeMultiply saturates at Long.MAX_VALUE. The final per-item figure is bounded
                // only when mergeAmount combines two amounts for the same id.
                long ingredientAmount = safeMultiply(crafts, Math.max(1, ingredient.method_7947()));
                if (ingredientAmount <= 0L) {
                    continue;
                }
                expandToRawMaterials(ingredientId, ingredientAmount, totals, recipesByOutput, context, recursionGuard, depth + 1);
                expanded = true;
            }

            // If every ingredient slot was empty or had no id, the item falls back to being bought
            // itself so that its quantity is not lost.
            if (!expanded) {
                mergeAmount(totals, itemId, amount);
            }
        } finally {
            recursionGuard.remove(itemId);
        }
    }

    // Keeps, per output item, the recipe with the fewest ingredient units.
    private static Map<String, class_8786<class_3955>> indexCraftingRecipesByOutput(class_310 minecraft, class_10352 context) {
        Map<String, class_8786<class_3955>> byOutput = new HashMap<>();
        Map<String, Integer> complexity = new HashMap<>();

        // Only recipes of type class_3956.field_17545 from the client's synchronized recipe set
        // are indexed. Recipes with no usable first display, an empty output or a blank id are
        // skipped.
        for (class_8786<class_3955> holder : minecraft.field_1687.method_8433().getSynchronizedRecipes()
                .getAllOfType(class_3956.field_17545)) {
            class_10295 display = firstCraftingDisplay(holder);
            if (display == null) {
                continue;
            }
            class_1799 output = display.comp_3258().method_64742(context);
            if (output.method_7960()) {
                continue;
            }
            String outputId = itemId(output);
            if (outputId == null || outputId.isBlank()) {
                continue;
            }

            int score = Math.max(1, estimateIngredientComplexity(display, context));
            Integer current = complexity.get(outputId);
            // Only a strictly lower score replaces an entry, so ties keep the recipe seen first.
            // For example, scores 9 then 4 for the same output keep the second recipe, while 4
            // then 4 keep the first.
            if (current != null && score >= current) {
                continue;
            }
            complexity.put(outputId, score);
            byOutput.put(outputId, holder);
        }

        return byOutput;
    }

    private static int estimateIngredientComplexity(class_10295 display, class_10352 context) {
        int total = 0;
        // The score is the sum of the preferred stack amount for each non-empty slot. A shaped
        // recipe with eight slots of one item each scores 8, and empty slots add nothing.
        for (class_10302 ingredientDisplay : ingredientDisplays(display)) {
            class_1799 ingredient = choosePreferredStack(ingredientDisplay, context);
            if (ingredient.method_7960()) {
                continue;
            }
            total += Math.max(1, ingredient.method_7947());
        }
        return total;
    }

    private static void mergeAmount(Map<String, Long> totals, String itemId, long amount) {
        if (amount <= 0L) {
            return;
        }
        // When an id is already present, the two amounts are added. A sum that overflows or
        // exceeds 1,000,000 is replaced by 1,000,000.
        totals.merge(itemId, amount, (left, right) -> {
            long merged = left + right;
            if (merged < 0L || merged > MAX_PURCHASE_PER_ITEM) {
                return MAX_PURCHASE_PER_ITEM;
            }
            return merged;
        });
    }

    private static long safeMultiply(long left, long right) {
        // Both multiply helpers return 0 for any non-positive factor and check for overflow by
        // division before multiplying. The plain version saturates at Long.MAX_VALUE, and the
        // price version returns the sentinel, which formatPrice shows as "INF".
        if (left <= 0L || right <= 0L) {
            return 0L;
        }
        if (left > Long.MAX_VALUE / right) {
            return Long.MAX_VALUE;
        }
        return left * right;
    }

    private static long safeMultiplyPrice(long left, long right) {
        if (left <= 0L || right <= 0L) {
            return 0L;
        }
        if (left > Long.MAX_VALUE / right) {
            return PRICE_OVERFLOW_SENTINEL;
        }
        return left * right;
    }

    private static long safeAddPrice(long left, long right) {
        // Once a total hits the sentinel it stays there, and any overflowing sum becomes the
        // sentinel. This keeps an overflowed material cost displayed as "INF" instead of a wrapped
        // number.
        if (left == PRICE_OVERFLOW_SENTINEL || right == PRICE_OVERFLOW_SENTINEL) {
            return PRICE_OVERFLOW_SENTINEL;
        }
        long value = left + right;
        if (value < 0L || value < left) {
            return PRICE_OVERFLOW_SENTINEL;
        }
        return value;
    }

    private static String formatPrice(long value) {
        // Only the exact sentinel becomes "INF". Every other value is formatted by
        // GardaLin.formatMoney.
        return value == PRICE_OVERFLOW_SENTINEL ? "INF" : GardaLin.formatMoney(value);
    }

    private static long ceilDiv(long value, long divisor) {
        // Returns 0 for non-positive inputs, and the caller treats 0 as "buy this item as-is".
        // Otherwise the result rounds up: 10 and 4 give 2 plus 1, which is 3.
        if (value <= 0L || divisor <= 0L) {
            return 0L;
        }
        long base = value / divisor;
        return (value % divisor == 0L) ? base : base + 1L;
    }

    private static boolean isModItem(String itemId) {
        // Decided by namespace prefix only, so any id outside "minecraft:" counts and may be
        // expanded.
        return !itemId.startsWith("minecraft:");
    }

    private static int clamp(int value, int min, int max) {
        // Assumes min <= max. It is used only with 1 and NETWORK_BATCH_SIZE.
        return Math.max(min, Math.min(max, value));
    }

    private static @Nullable String itemId(class_1799 stack) {
        // Returns null for a null or empty stack. Otherwise it returns the string id that
        // class_7923.field_41178 gives for the stack's item.
        if (stack == null || stack.method_7960()) {
            return null;
        }
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    // Prefers a vanilla option for the slot, otherwise the first non-empty one.
    private static class_1799 choosePreferredStack(class_10302 slotDisplay, class_10352 context) {
        // The first non-empty option is kept as a fallback while the list is scanned for a
        // "minecraft:" id. If one is found, it is returned at once. Either way the result is
        // method_46651 called with an amount of at least 1, and an empty stack comes back when
        // every option is empty or null.
        List<class_1799> options = slotDisplay.method_64738(context);
        class_1799 fallback = class_1799.field_8037;
        for (class_1799 option : options) {
            if (option == null || option.method_7960()) {
                continue;
            }
            if (fallback.method_7960()) {
                fallback = option;
            }
            String id = itemId(option);
            if (id != null && id.startsWith("minecraft:")) {
                return option.method_46651(Math.max(1, option.method_7947()));
            }
        }
        return fallback.method_7960() ? class_1799.field_8037 : fallback.method_46651(Math.max(1, fallback.method_7947()));
    }

    private static List<class_10302> ingredientDisplays(class_8786<? extends class_3955> recipeHolder) {
        class_10295 display = firstCraftingDisplay(recipeHolder);
        return display == null ? List.of() : ingredientDisplays(display);
    }

    private static List<class_10302> ingredientDisplays(class_10295 display) {
        if (display instanceof class_10300 shaped) {
            return shaped.comp_3270();
        }
        if (display instanceof class_10301 shapeless) {
            return shapeless.comp_3271();
        }
        return List.of();
    }

    private static @Nullable class_10295 firstCraftingDisplay(class_8786<? extends class_3955> recipeHolder) {
        // Only the first display is checked. A recipe whose first display is neither shaped nor
        // shapeless returns null, even if later displays would qualify.
        List<class_10295> displays = recipeHolder.comp_1933().method_64664();
        if (displays.isEmpty()) {
            return null;
        }
        class_10295 display = displays.getFirst();
        if (!(display instanceof class_10300) && !(display instanceof class_10301)) {
            return null;
        }
        return display;
    }

    private static String recipeCacheKey(class_8786<? extends class_3955> recipeHolder) {
        // The recipe's id string is the cache key, so two holders with the same id share one
        // cached quote.
        return recipeHolder.comp_1932().method_29177().toString();
    }

    private static void notifyClient(String message, boolean error) {
        class_310 minecraft = class_310.method_1551();
        // With no player the message is silently dropped. Otherwise it is prefixed with
        // "[GardaLin] ", coloured by the error flag and passed to method_7353 with true.
        if (minecraft.field_1724 == null) {
            return;
        }
        class_2561 text = class_2561.method_43470("[GardaLin] " + message)
                .method_27692(error ? class_124.field_1061 : class_124.field_1060);
        minecraft.field_1724.method_7353(text, true);
    }
}
