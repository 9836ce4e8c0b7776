/*
 * Server-side networking for an economy mod: it registers the payload types sent in each direction
 * and the handlers for the shop, bulk-buy and claims screens, and it builds the JSON those screens
 * display. Each incoming packet is handed to the server thread, where a handler reads prices and
 * balances from the server's EconomyManager, checks the request and changes inventory, balance or
 * delivery lists. Every shop buy or sell ends with one ServerShopBuyResultPayload carrying
 * success, balance and a message. Every claims action ends with one ClaimsSyncPayload carrying a
 * message and a freshly built list of deliveries. Items that do not fit into a player's inventory
 * are kept as deliveries and can be claimed later.
 */
package com.gardalin.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gardalin.EconomyConfig;
import com.gardalin.EconomyManager;
import com.gardalin.GardaLin;
import com.gardalin.PriceRegistry;
import com.gardalin.bulkbuy.BulkBuyModels;
import com.gardalin.bulkbuy.BulkBuyService;
import com.gardalin.network.payloads.BulkBuyExecutePayload;
import com.gardalin.network.payloads.BulkBuyOpenPayload;
import com.gardalin.network.payloads.BulkBuyRequestPayload;
import com.gardalin.network.payloads.ClaimsRequestPayload;
import com.gardalin.network.payloads.ClaimsSyncPayload;
import com.gardalin.network.payloads.ClaimsTakePayload;
import com.gardalin.network.payloads.EcoHelpOpenPayload;
import com.gardalin.network.payloads.ServerShopBuyPayload;
import com.gardalin.network.payloads.ServerShopBuyResultPayload;
import com.gardalin.network.payloads.ServerShopOpenPayload;
import com.gardalin.network.payloads.ServerShopRequestPayload;
import com.gardalin.network.payloads.ServerShopSellPayload;
import com.gardalin.shop.ServerShopUi;
import com.gardalin.util.IdentifierCompat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class ModNetworking {
    private ModNetworking() {
    }

    /**
     * Registers both directions' payload codecs, then the receivers. Each receiver hands its work
     * to ctx.server().execute, so inventory and balance changes run on the server thread and not
     * on the network thread.
     */
    public static void registerServerReceivers() {
        PayloadTypeRegistry.playC2S().register(BulkBuyExecutePayload.TYPE, BulkBuyExecutePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BulkBuyRequestPayload.TYPE, BulkBuyRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimsRequestPayload.TYPE, ClaimsRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimsTakePayload.TYPE, ClaimsTakePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ServerShopBuyPayload.TYPE, ServerShopBuyPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ServerShopSellPayload.TYPE, ServerShopSellPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ServerShopRequestPayload.TYPE, ServerShopRequestPayload.CODEC);

        PayloadTypeRegistry.playS2C().register(BulkBuyOpenPayload.TYPE, BulkBuyOpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ClaimsSyncPayload.TYPE, ClaimsSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EcoHelpOpenPayload.TYPE, EcoHelpOpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ServerShopOpenPayload.TYPE, ServerShopOpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ServerShopBuyResultPayload.TYPE, ServerShopBuyResultPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(BulkBuyRequestPayload.TYPE, (packet, ctx) -> {
            ctx.server().execute(() -> sendOpenBulkBuy(ctx.player()));
        });

        ServerPlayNetworking.registerGlobalReceiver(ClaimsRequestPayload.TYPE, (packet, ctx) -> {
            ctx.server().execute(() -> sendOpenClaims(ctx.player()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ClaimsTakePayload.TYPE, (packet, ctx) -> {
            ctx.server().execute(() -> handleClaimsTake(ctx.player(), packet));
        });
        ServerPlayNetworking.registerGlobalReceiver(ServerShopRequestPayload.TYPE, (packet, ctx) -> {
            ctx.server().execute(() -> sendOpenServerShop(ctx.player()));
        });

        // The JSON text is read from the packet before the hand-off. Parsing and the bulk-buy
        // start both run inside the try, so a malformed request or any exception from the service
        // only sends the player a chat message with the exception text.
        ServerPlayNetworking.registerGlobalReceiver(BulkBuyExecutePayload.TYPE, (packet, ctx) -> {
            String json = packet.json();
            ctx.server().execute(() -> {
                try {
                    List<BulkBuyModels.RequestEntry> entries = BulkBuyModels.parseEntries(json);
                    BulkBuyService service = GardaLin.getManager(ctx.server()).getBulkBuyService();
                    service.start(ctx.player(), entries);
                } catch (Exception e) {
                    ctx.player().method_64398(class_2561.method_43470("Bulk buy error: " + e.getMessage()).method_27692(class_124.field_1061));
                }
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(ServerShopBuyPayload.TYPE, (packet, ctx) -> {
            ctx.server().execute(() -> handleServerShopBuy(ctx.player(), packet));
        });
        ServerPlayNetworking.registerGlobalReceiver(ServerShopSellPayload.TYPE, (packet, ctx) -> {
            ctx.server().execute(() -> handleServerShopSell(ctx.player(), packet));
        });
    }

    /**
     * Checks run in a fixed order and the first failure sends the unchanged balance with a reason:
     * id parses, the item has a positive buy price, the display stack is not empty, and the total
     * does not overflow. Only after that is money withdrawn, and then items are given.
     */
    private static void handleServerShopBuy(class_3222 player, ServerShopBuyPayload packet) {
        EconomyManager eco = GardaLin.getManager(player.method_51469().method_8503());
        long balance = eco.getBalance(player.method_5667(), true);
        IdentifierCompat.Id itemId = IdentifierCompat.tryParse(packet.itemId());
        if (itemId == null) {
            sendServerShopBuyResult(player, false, balance, "Invalid item.");
            return;
        }

        PriceRegistry.PriceEntry entry = eco.getPrices().get(itemId);
        if (entry == null || entry.unitBuy() <= 0) {
            sendServerShopBuyResult(player, false, balance, "This item cannot be purchased.");
            return;
        }

        // The client's quantity is clamped, so a request for 0 or -5 buys 1 and a request for 5000
        // buys 1000.
        int amount = clampQuantity(packet.quantity());
        class_1799 base = ServerShopUi.createDisplayStack(entry, player);
        if (base.method_7960()) {
            sendServerShopBuyResult(player, false, balance, "Item unavailable.");
            return;
        }

        // multiplyExact refuses a total that overflows a long instead of wrapping it. In the
        // normal case a unit price of 25 times 64 items gives 1600.
        long total;
        try {
            total = Math.multiplyExact(entry.unitBuy(), amount);
        } catch (ArithmeticException ex) {
            sendServerShopBuyResult(player, false, balance, "Price too large.");
            return;
        }
        // The balance comparison rejects early. removeMoney is still checked, and if it returns
        // false nothing is given.
        if (balance < total || !eco.removeMoney(player.method_5667(), total)) {
            sendServerShopBuyResult(player, false, balance, "Not enough balance.");
            return;
        }

        // The money is already taken at this point. Any part of the purchase that does not fit in
        // the inventory is stored as a shop delivery, and the message then points the player to
        // the Claims UI.
        boolean stored = giveToPlayerOrDelivery(eco, player, base, amount);
        long newBalance = eco.getBalance(player.method_5667(), true);
        String itemName = resolveShopDisplayName(entry.id().asString(), base);
        String storedSuffix = stored ? " (stored in Claims UI)" : "";
        sendServerShopBuyResult(player, true, newBalance,
                "Purchased " + amount + "x " + itemName + " for " + GardaLin.formatMoney(total) + storedSuffix);
    }

    /**
     * Keeps any requested quantity in the range 1 to 1000.
     */
    private static int clampQuantity(int quantity) {
        return Math.max(1, Math.min(1000, quantity));
    }

    /**
     * Selling uses the same result payload as buying. Only stacks that isMatchingSellable accepts
     * are counted, so damaged or content-blocked copies of the item do not count toward what the
     * player can sell.
     */
    private static void handleServerShopSell(class_3222 player, ServerShopSellPayload packet) {
        EconomyManager eco = GardaLin.getManager(player.method_51469().method_8503());
        long balance = eco.getBalance(player.method_5667(), true);
        IdentifierCompat.Id itemId = IdentifierCompat.tryParse(packet.itemId());
        if (itemId == null) {
            sendServerShopBuyResult(player, false, balance, "Invalid item.");
            return;
        }

        PriceRegistry prices = eco.getPrices();
        PriceRegistry.PriceEntry entry = prices.get(itemId);
        if (entry == null || entry.unitSell() <= 0) {
            sendServerShopBuyResult(player, false, balance, "This item cannot be sold.");
            return;
        }

        int available = countMatchingSellable(player, prices, entry.id());
        if (available <= 0) {
            sendServerShopBuyResult(player, false, balance, "You do not have this item to sell.");
            return;
        }

        // With sellAll the whole counted amount is sold and the clamp is skipped. Otherwise the
        // clamped quantity has to be fully available, so a request for 20 with only 12 held is
        // rejected rather than sold in part.
        int amount = packet.sellAll() ? available : clampQuantity(packet.quantity());
        if (!packet.sellAll() && available < amount) {
            sendServerShopBuyResult(player, false, balance, "Not enough items in inventory.");
            return;
        }
        long total;
        try {
            total = Math.multiplyExact(entry.unitSell(), amount);
        } catch (ArithmeticException ex) {
            sendServerShopBuyResult(player, false, balance, "Sale amount is too large.");
            return;
        }

        // The daily-limit check runs only when a positive limit is configured. If
        // tryRecordDailySell returns true, the sale stops here before any item is removed or money
        // is added.
        if (EconomyConfig.get().dailySellLimit > 0 && eco.tryRecordDailySell(player.method_5667(), total)) {
            sendServerShopBuyResult(player, false, balance, buildDailyLimitMessage(eco, player));
            return;
        }

        // Items are removed before the money is credited. removeMatching walks the same slots in
        // the same order as the count above, so the amount just checked is the amount drained.
        removeMatching(player, prices, entry.id(), amount);
        player.field_7512.method_7623();
        eco.addMoney(player.method_5667(), total);

        class_1799 display = ServerShopUi.createDisplayStack(entry, player);
        String itemName = resolveShopDisplayName(entry.id().asString(), display);
        long newBalance = eco.getBalance(player.method_5667(), true);
        sendServerShopBuyResult(player, true, newBalance,
                "Sold " + amount + "x " + itemName + " for " + GardaLin.formatMoney(total));
    }

    /**
     * The remaining allowance decides which message is used: zero or less names the configured
     * limit, and a positive value shows how much more can be sold today.
     */
    private static String buildDailyLimitMessage(EconomyManager eco, class_3222 player) {
        long remaining = eco.getDailySellRemaining(player.method_5667());
        long limit = EconomyConfig.get().dailySellLimit;
        if (remaining <= 0L) {
            return "Daily sell limit of " + GardaLin.formatMoney(limit) + " reached.";
        }
        return "Daily sell limit exceeded. You can still sell " + GardaLin.formatMoney(remaining) + " today.";
    }

    /**
     * Counts only inventory slots 0 to 35 plus the offhand stack. Any other slot is ignored, both
     * here and in removeMatching.
     */
    private static int countMatchingSellable(class_3222 player, PriceRegistry prices, IdentifierCompat.Id key) {
        class_1661 inv = player.method_31548();
        int total = 0;
        for (int i = 0; i < 36; i++) {
            class_1799 stack = inv.method_5438(i);
            if (!isMatchingSellable(prices, stack, key)) continue;
            total += stack.method_7947();
        }
        class_1799 offhand = player.method_6079();
        if (isMatchingSellable(prices, offhand, key)) {
            total += offhand.method_7947();
        }
        return total;
    }

    /**
     * Drains matching stacks in slot order until the requested count is used up, and returns as
     * soon as it reaches zero. A slot left empty is replaced with the empty-stack constant. The
     * offhand is drained only if the main slots did not cover the amount.
     */
    private static void removeMatching(class_3222 player, PriceRegistry prices, IdentifierCompat.Id key, int toRemove) {
        int remaining = toRemove;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < 36; i++) {
            class_1799 stack = inv.method_5438(i);
            remaining = drainStack(prices, stack, key, remaining);
            if (stack.method_7960()) {
                inv.method_5447(i, class_1799.field_8037);
            }
            if (remaining <= 0) return;
        }
        class_1799 offhand = player.method_6079();
        remaining = drainStack(prices, offhand, key, remaining);
        if (offhand.method_7960()) {
            player.method_6122(class_1268.field_5810, class_1799.field_8037);
        }
    }

    /**
     * Takes at most the stack's count and returns how many are still owed. For example, 20 still
     * owed from a stack of 16 empties the stack and returns 4.
     */
    private static int drainStack(PriceRegistry prices, class_1799 stack, IdentifierCompat.Id key, int remaining) {
        if (remaining <= 0 || !isMatchingSellable(prices, stack, key)) {
            return remaining;
        }
        int remove = Math.min(remaining, stack.method_7947());
        stack.method_7934(remove);
        if (stack.method_7960()) {
            stack.method_7939(0);
        }
        return remaining - remove;
    }

    /**
     * A stack matches only if it is non-empty, not blocked by damage or contents, resolves to the
     * same price key, and has a sell price. This keeps the count and the removal consistent with
     * each other.
     */
    private static boolean isMatchingSellable(PriceRegistry prices, class_1799 stack, IdentifierCompat.Id key) {
        if (stack == null || stack.method_7960()) return false;
        if (prices.isSellBlockedByDamage(stack) || prices.isSellBlockedByContents(stack)) return false;
        PriceRegistry.ResolvedPrice resolved = prices.resolve(stack);
        if (resolved == null || !key.equals(resolved.key())) return false;
        return prices.getUnitSell(stack) != null;
    }

    /**
     * Hands the purchase out in chunks no larger than the item's max stack size. For example, 100
     * items with a max of 64 go out as 64 and then 36. The return value tells whether any chunk
     * went to deliveries.
     */
    private static boolean giveToPlayerOrDelivery(EconomyManager eco, class_3222 player, class_1799 base, int amount) {
        boolean stored = false;
        int remaining = amount;
        while (remaining > 0) {
            int give = Math.min(base.method_7914(), remaining);
            class_1799 stack = base.method_46651(give);
            // Whatever did not fit into the inventory goes to the delivery store
            if (!player.method_31548().method_7394(stack) || !stack.method_7960()) {
                eco.getShop().addDelivery(player.method_5667(), stack);
                stored = true;
            }
            remaining -= give;
        }
        return stored;
    }

    /**
     * Name priority: the enchanted-book label built from the id, then the display stack's own name
     * if it is not blank, then the raw id string, and an empty string when the id is null.
     */
    private static String resolveShopDisplayName(String idString, class_1799 displayStack) {
        String enchantedName = formatEnchantedBookDisplayName(idString);
        if (enchantedName != null) {
            return enchantedName;
        }
        if (displayStack != null && !displayStack.method_7960()) {
            String stackName = displayStack.method_7964().getString();
            if (stackName != null && !stackName.isBlank()) {
                return stackName;
            }
        }
        return idString == null ? "" : idString;
    }

    /**
     * Returns null for ids that do not parse or are not enchanted-book ids, so callers fall back
     * to other names. For example, "minecraft:enchanted_book_sharpness_3" becomes "Sharpness III".
     */
    public static String formatEnchantedBookDisplayName(String idString) {
        IdentifierCompat.Id id = IdentifierCompat.tryParse(idString);
        if (id == null) {
            return null;
        }
        EnchantedBookInfo info = parseEnchantedBookInfo(id.path());
        if (info == null) {
            return null;
        }
        return humanizeSnakeCase(info.enchantPath()) + " " + toRomanNumeral(info.level());
    }

    /**
     * Splits at the last underscore, so enchantment names that contain underscores survive. For
     * example, suffix "binding_curse_1" has its last underscore at index 13, which gives level 1
     * and path "binding_curse". That path is then renamed to "curse_of_binding".
     */
    private static EnchantedBookInfo parseEnchantedBookInfo(String path) {
        if (path == null || !path.startsWith("enchanted_book_")) {
            return null;
        }
        String suffix = path.substring("enchanted_book_".length());
        int lastUnderscore = suffix.lastIndexOf('_');
        // Rejects a suffix with no underscore, one that starts with an underscore, or one that
        // ends with an underscore. For example, "enchanted_book_5" and "enchanted_book_sharpness_"
        // both return null.
        if (lastUnderscore <= 0 || lastUnderscore >= suffix.length() - 1) {
            return null;
        }

        int level;
        try {
            level = Integer.parseInt(suffix.substring(lastUnderscore + 1));
        } catch (NumberFormatException ex) {
            return null;
        }
        // A level of zero or below gives null, so "sharpness_0" is not treated as an enchanted
        // book.
        if (level <= 0) {
            return null;
        }

        String enchantPath = suffix.substring(0, lastUnderscore);
        if ("binding_curse".equals(enchantPath)) {
            enchantPath = "curse_of_binding";
        } else if ("vanishing_curse".equals(enchantPath)) {
            enchantPath = "curse_of_vanishing";
        }
        return new EnchantedBookInfo(enchantPath, level);
    }

    /**
     * Capitalizes the first letter of each underscore-separated part and joins the parts with
     * spaces, skipping empty parts from doubled underscores. For example, "curse_of_binding"
     * becomes "Curse Of Binding".
     */
    private static String humanizeSnakeCase(String value) {
        if (value == null || value.isBlank()) {
            return "";
        }
        StringBuilder out = new StringBuilder(value.length() + 4);
        for (String part : value.split("_")) {
            if (part == null || part.isBlank()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                out.append(part.substring(1));
            }
        }
        return out.toString();
    }

    /**
     * Greedy subtraction over the value table, largest first. For example, 14 takes X and leaves
     * 4, then IV, giving "XIV". Values of zero or below are returned as plain digits.
     */
    private static String toRomanNumeral(int value) {
        if (value <= 0) {
            return Integer.toString(value);
        }
        int[] numbers = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        int remaining = value;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < numbers.length; i++) {
            while (remaining >= numbers[i]) {
                out.append(numerals[i]);
                remaining -= numbers[i];
            }
        }
        return out.toString();
    }

    /**
     * The entry index from the client is resolved against a freshly collected list in the same
     * order the claims JSON uses, so an index past the end means the deliveries changed in the
     * meantime.
     */
    private static void handleClaimsTake(class_3222 player, ClaimsTakePayload packet) {
        EconomyManager eco = GardaLin.getManager(player.method_51469().method_8503());
        List<ClaimEntry> entries = collectClaimEntries(eco, player);
        if (entries.isEmpty()) {
            sendClaimsSync(player, eco, false, "No deliveries to claim.");
            return;
        }

        // Claim-all tries every entry. A partial move still counts as claimed, and only an entry
        // from which nothing moved counts as left behind. If nothing moved at all, the message
        // reports a lack of space.
        if (packet.claimAll()) {
            int claimedStacks = 0;
            int claimedItems = 0;
            int blockedStacks = 0;
            for (ClaimEntry entry : entries) {
                class_1799 stack = entry.stack();
                if (stack == null || stack.method_7960()) continue;

                ClaimTransferResult result = transferClaimEntry(eco, player, entry);
                if (result.movedCount() > 0) {
                    claimedStacks++;
                    claimedItems += result.movedCount();
                } else {
                    blockedStacks++;
                }
            }

            if (claimedStacks <= 0) {
                sendClaimsSync(player, eco, false, "Not enough inventory space.");
                return;
            }
            String message = "Claimed " + claimedItems + " items (" + claimedStacks + " stacks).";
            if (blockedStacks > 0) {
                message += " " + blockedStacks + " stack(s) left due to no space.";
            }
            sendClaimsSync(player, eco, true, message);
            return;
        }

        int index = packet.entryIndex();
        if (index < 0 || index >= entries.size()) {
            sendClaimsSync(player, eco, false, "Delivery no longer available.");
            return;
        }

        ClaimEntry entry = entries.get(index);
        class_1799 stack = entry.stack();
        if (stack == null || stack.method_7960()) {
            sendClaimsSync(player, eco, false, "Delivery no longer available.");
            return;
        }

        ClaimTransferResult result = transferClaimEntry(eco, player, entry);
        if (result.movedCount() <= 0) {
            sendClaimsSync(player, eco, false, "Not enough inventory space.");
            return;
        }

        // The name is taken from the stored stack before the transfer result is reported. The
        // message mentions the leftover count when only part of the stack fit.
        String itemName = stack.method_7964().getString();
        if (result.remainingCount() > 0) {
            sendClaimsSync(player, eco, true, "Claimed " + result.movedCount() + "x " + itemName + " (partial, " + result.remainingCount() + " left).");
        } else {
            sendClaimsSync(player, eco, true, "Claimed " + result.movedCount() + "x " + itemName + ".");
        }
    }

    /**
     * Lists order deliveries first and then shop deliveries, skipping empty stacks, which matches
     * the order in buildClaimsDataJson. Each list is copied first, so removing or re-adding
     * deliveries during a transfer does not disturb this iteration.
     */
    private static List<ClaimEntry> collectClaimEntries(EconomyManager eco, class_3222 player) {
        List<ClaimEntry> out = new ArrayList<>();
        for (class_1799 stack : new ArrayList<>(eco.getOrders().getDeliveries(player.method_5667()))) {
            if (stack == null || stack.method_7960()) continue;
            out.add(new ClaimEntry(ClaimSource.ORDERS, stack));
        }
        for (class_1799 stack : new ArrayList<>(eco.getShop().getDeliveries(player.method_5667()))) {
            if (stack == null || stack.method_7960()) continue;
            out.add(new ClaimEntry(ClaimSource.SHOP, stack));
        }
        return out;
    }

    /**
     * Removes the exact stack object held in the entry from the store it came from.
     */
    private static void removeClaimEntry(EconomyManager eco, class_3222 player, ClaimEntry entry) {
        if (entry.source() == ClaimSource.ORDERS) {
            eco.getOrders().removeDelivery(player.method_5667(), entry.stack());
        } else {
            eco.getShop().removeDelivery(player.method_5667(), entry.stack());
        }
    }

    private static void addClaimEntry(EconomyManager eco, class_3222 player, ClaimSource source, class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        if (source == ClaimSource.ORDERS) {
            eco.getOrders().addDelivery(player.method_5667(), stack);
        } else {
            eco.getShop().addDelivery(player.method_5667(), stack);
        }
    }

    /**
     * A copy of the stored stack is inserted into the inventory, and the moved amount is the
     * difference in counts. If nothing moved, the stored delivery is left untouched. Otherwise the
     * original is removed and any leftover is stored again as a new copy. For example, a stored 64
     * with room for 40 returns (40, 24).
     */
    private static ClaimTransferResult transferClaimEntry(EconomyManager eco, class_3222 player, ClaimEntry entry) {
        class_1799 sourceStack = entry.stack();
        if (sourceStack == null || sourceStack.method_7960()) {
            return new ClaimTransferResult(0, 0);
        }

        class_1799 pending = sourceStack.method_7972();
        player.method_31548().method_7394(pending);
        int moved = sourceStack.method_7947() - pending.method_7947();
        if (moved <= 0) {
            return new ClaimTransferResult(0, sourceStack.method_7947());
        }

        removeClaimEntry(eco, player, entry);
        if (!pending.method_7960()) {
            addClaimEntry(eco, player, entry.source(), pending.method_7972());
        }

        return new ClaimTransferResult(moved, pending.method_7947());
    }

    /**
     * The JSON holds the balance and one object per non-empty delivery with id, name, count and
     * source. Its order matches collectClaimEntries, because the client's entry index relies on
     * it.
     */
    private static String buildClaimsDataJson(EconomyManager eco, class_3222 player) {
        JsonObject root = new JsonObject();
        root.addProperty("balance", eco.getBalance(player.method_5667(), true));

        JsonArray items = new JsonArray();
        for (class_1799 stack : eco.getOrders().getDeliveries(player.method_5667())) {
            addClaimStack(items, stack, "orders");
        }
        for (class_1799 stack : eco.getShop().getDeliveries(player.method_5667())) {
            addClaimStack(items, stack, "shop");
        }
        root.add("items", items);
        return root.toString();
    }

    private static void addClaimStack(JsonArray items, class_1799 stack, String source) {
        if (stack == null || stack.method_7960()) {
            return;
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
        item.addProperty("name", stack.method_7964().getString());
        item.addProperty("count", stack.method_7947());
        item.addProperty("source", source);
        items.add(item);
    }

    /**
     * Does nothing when the client cannot receive this payload type. Both the buy and sell
     * handlers report through this method.
     */
    private static void sendServerShopBuyResult(class_3222 player, boolean success, long balance, String message) {
        if (!ServerPlayNetworking.canSend(player, ServerShopBuyResultPayload.TYPE)) {
            return;
        }
        ServerPlayNetworking.send(player, new ServerShopBuyResultPayload(success, balance, message));
    }

    /**
     * Every claims reply carries the full rebuilt delivery list and balance along with the
     * message.
     */
    private static void sendClaimsSync(class_3222 player, EconomyManager eco, boolean success, String message) {
        if (!ServerPlayNetworking.canSend(player, ClaimsSyncPayload.TYPE)) {
            return;
        }
        ServerPlayNetworking.send(player, new ClaimsSyncPayload(success, message, buildClaimsDataJson(eco, player)));
    }

    /**
     * Sends a JSON object that maps each id to its unit buy price. Entries without a positive buy
     * price are left out.
     */
    public static void sendOpenBulkBuy(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, BulkBuyOpenPayload.TYPE)) {
            return;
        }
        EconomyManager eco = GardaLin.getManager(player.method_51469().method_8503());
        PriceRegistry prices = eco.getPrices();
        JsonObject json = new JsonObject();
        for (PriceRegistry.PriceEntry entry : prices.all()) {
            if (entry.unitBuy() <= 0) continue;
            json.addProperty(entry.id().asString(), entry.unitBuy());
        }
        ServerPlayNetworking.send(player, new BulkBuyOpenPayload(json.toString()));
    }

    /**
     * Lists entries that can be bought or sold, sorted case-insensitively by category and then by
     * id. Returns false without sending when the client cannot receive the payload.
     */
    public static boolean sendOpenServerShop(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, ServerShopOpenPayload.TYPE)) {
            return false;
        }
        EconomyManager eco = GardaLin.getManager(player.method_51469().method_8503());
        List<PriceRegistry.PriceEntry> entries = new ArrayList<>();
        for (PriceRegistry.PriceEntry entry : eco.getPrices().all()) {
            if (entry.unitBuy() <= 0 && entry.unitSell() <= 0) continue;
            entries.add(entry);
        }
        entries.sort(Comparator.comparing(PriceRegistry.PriceEntry::category, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(e -> e.id().asString(), String.CASE_INSENSITIVE_ORDER));

        JsonObject root = new JsonObject();
        root.addProperty("balance", eco.getBalance(player.method_5667(), true));
        JsonArray items = new JsonArray();
        for (PriceRegistry.PriceEntry entry : entries) {
            JsonObject item = new JsonObject();
            item.addProperty("id", entry.id().asString());
            item.addProperty("cat", entry.category());
            item.addProperty("buy", entry.unitBuy());
            item.addProperty("sell", entry.unitSell());
            // A configured stack of 1 or less falls back to the display stack's max count. For
            // example, a stack of 0 with a display max of 16 sends 16. The value is capped at
            // 1000, the same ceiling as clampQuantity.
            int stackSize = Math.max(1, entry.stack());
            if (stackSize <= 1) {
                class_1799 display = ServerShopUi.createDisplayStack(entry, player);
                if (!display.method_7960()) {
                    stackSize = Math.max(1, display.method_7914());
                }
            }
            item.addProperty("stack", Math.min(1000, stackSize));
            items.add(item);
        }
        root.add("items", items);
        ServerPlayNetworking.send(player, new ServerShopOpenPayload(root.toString()));
        return true;
    }

    /**
     * Opening the claims screen is a claims sync with success set and an empty message.
     */
    public static boolean sendOpenClaims(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, ClaimsSyncPayload.TYPE)) {
            return false;
        }
        EconomyManager eco = GardaLin.getManager(player.method_51469().method_8503());
        sendClaimsSync(player, eco, true, "");
        return true;
    }

    public static boolean canSendServerShop(class_3222 player) {
        return ServerPlayNetworking.canSend(player, ServerShopOpenPayload.TYPE);
    }

    public static boolean canSendBulkBuy(class_3222 player) {
        return ServerPlayNetworking.canSend(player, BulkBuyOpenPayload.TYPE);
    }

    public static boolean canSendClaims(class_3222 player) {
        return ServerPlayNetworking.canSend(player, ClaimsSyncPayload.TYPE);
    }

    public static boolean sendOpenEcoHelp(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, EcoHelpOpenPayload.TYPE)) {
            return false;
        }
        ServerPlayNetworking.send(player, new EcoHelpOpenPayload());
        return true;
    }

    /**
     * Returns whether the open message was sent, for callers that need a result. sendOpenBulkBuy
     * checks again and does nothing on its own when the client cannot receive the payload.
     */
    public static boolean sendOpenBulkBuySafe(class_3222 player) {
        if (!canSendBulkBuy(player)) {
            return false;
        }
        sendOpenBulkBuy(player);
        return true;
    }

    private enum ClaimSource {
        ORDERS,
        SHOP
    }

    /**
     * Keeps a reference to the stored stack itself, so removeClaimEntry can remove that exact
     * delivery from its source.
     */
    private record ClaimEntry(ClaimSource source, class_1799 stack) {
    }

    /**
     * movedCount is the number of items that went into the inventory, and remainingCount is the
     * number still stored after the transfer.
     */
    private record ClaimTransferResult(int movedCount, int remainingCount) {
    }

    private record EnchantedBookInfo(String enchantPath, int level) {
    }

}
