/*
 * Tests the mod's limits and error paths, mostly by sending the client's payloads through
 * ClientPlayNetworking and reading what the next two ticks print. Each test pins the exact message
 * for a refusal, a clamp or a partial result, then checks balances, inventory or the stored
 * deliveries. The balance arithmetic follows from shop prices asserted elsewhere: Diamond buys at
 * $100 and sells at $50, Coal buys at $4, Cobblestone buys at $1. Most tests fill the inventory
 * with 2304 dirt first, so purchases land in Claims.
 */
package com.gardalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardalin.network.payloads.ClaimsTakePayload;
import com.gardalin.network.payloads.ServerShopBuyPayload;
import com.gardalin.network.payloads.ServerShopSellPayload;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

/** The rules, limits and error paths that the jobs rest on. */
class RulesTest extends Play {
    /** Sends a payload as the client does and returns what the player then sees. */
    private String send(class_8710 payload) {
        // The payload is only sent here. The two ticks that follow let the game handle it, and the
        // screen line adds the resulting screen to the returned text.
        ClientPlayNetworking.send(payload);
        return play("tick", "tick", "screen");
    }

    private static void shows(String out, String... parts) {
        // A failure names the missing part and prints the whole output.
        for (String part : parts) assertTrue(out.contains(part), "missing '" + part + "' in:\n" + out);
    }

    private static class_1799 stack(String id, int count) {
        // orElseThrow fails the test at once if the id is not found by method_17966.
        return new class_1799(class_7923.field_41178.method_17966(class_2960.method_60654(id)).orElseThrow(), count);
    }

    private long deliveredCount() {
        // Sums method_7947 over every stack waiting for Steve. A stack of 2 diamonds plus a stack
        // of 10 coal counts as 12.
        return GardaLin.getManager(game.server()).getShop().getDeliveries(game.player("Steve").method_5667()).stream()
                .mapToLong(class_1799::method_7947).sum();
    }

    @Test
    void shopBuyRefusesAndClampsAndOverflowsToClaims() {
        play("give dirt 2304", "key O");
        // An id that does not parse, a sell-only item, and 11 diamonds costing $1,100 against
        // $1,000 are each refused, leaving the balance at 1000.
        shows(send(new ServerShopBuyPayload("Not An Id", 1)), "Invalid item.");
        shows(send(new ServerShopBuyPayload("minecraft:ender_pearl", 1)), "This item cannot be purchased.");
        shows(send(new ServerShopBuyPayload("minecraft:diamond", 11)), "Not enough balance.");
        assertEquals(1000, balance("Steve"));
        // A quantity of 0 is raised to 1, and with the inventory full the cobblestone goes to
        // Claims.
        shows(send(new ServerShopBuyPayload("minecraft:cobblestone", 0)), "Purchased 1x Cobblestone for $1 (stored in Claims UI)");
        // Alex's $1 brings Steve back from 999 to 1000.
        play("as Alex /eco pay Steve 1");
        // The quantity 5000 is clamped to 1000, which costs exactly the whole $1,000.
        shows(send(new ServerShopBuyPayload("minecraft:cobblestone", 5000)), "Purchased 1000x Cobblestone for $1,000 (stored in Claims UI)");
        assertEquals(0, balance("Steve"));
        // 1 cobblestone + 1000 cobblestone = 1001 units waiting in Claims.
        assertEquals(1001, deliveredCount());
    }

    @Test
    void shopSellTakesOnlySellableStacksIncludingOffhand() {
        play("key O", "give diamond 3", "give diamond_sword", "give diamond_sword", "give shulker_box", "give shulker_box");
        var steve = game.player("Steve");
        // Steve now holds 5 diamonds: 3 given and 2 set through method_6122.
        steve.method_6122(class_1268.field_5810, stack("diamond", 2));
        // Slot 1 holds the first sword and slot 4 the second shulker box, given in that order. One
        // sword is marked with method_7974 and one box is filled, so one of each is not sellable.
        steve.method_31548().method_5438(1).method_7974(5);
        steve.method_31548().method_5438(4).method_57379(class_9334.field_49622, class_9288.method_57493(List.of(stack("dirt", 1))));
        // Cobblestone has no sell price, gold is not held, and 6 exceeds the 5 diamonds held, so
        // each is refused.
        shows(send(new ServerShopSellPayload("minecraft:cobblestone", 1, false)), "This item cannot be sold.");
        shows(send(new ServerShopSellPayload("minecraft:gold_ingot", 1, false)), "You do not have this item to sell.");
        shows(send(new ServerShopSellPayload("minecraft:diamond", 6, false)), "Not enough items in inventory.");
        // 5 × $50 = $250 gives a balance of 1,250. The diamonds outside the main slots count too.
        shows(send(new ServerShopSellPayload("minecraft:diamond", 5, false)), "Sold 5x Diamond for $250", "Balance: $1,250");
        // The flag set to true sells the one clean sword for $100 and the one empty box for $60,
        // and skips the other of each.
        shows(send(new ServerShopSellPayload("minecraft:diamond_sword", 1, true)), "Sold 1x Diamond Sword for $100");
        shows(send(new ServerShopSellPayload("minecraft:shulker_box", 1, true)), "Sold 1x Shulker Box for $60");
        String inv = play("inv");
        // Once "diamond_sword" is removed from the text, no diamond of any kind remains.
        assertFalse(inv.replace("diamond_sword", "").contains("minecraft:diamond"), inv);
        shows(inv, "1x minecraft:diamond_sword (damaged)", "1x minecraft:shulker_box");
        // 1250 + 100 + 60 = 1410.
        assertEquals(1410, balance("Steve"));
    }

    @Test
    void dailySellLimit() throws Exception {
        // The config is rewritten before the restart so that the daily sell limit of $100 is in
        // force.
        Files.writeString(dir.resolve("config/gardalin/config.json"), "{\"startingBalance\":1000,\"dailyReward\":100,\"dailySellLimit\":100}");
        play("restart", "give diamond 3", "key O");
        // 3 × 50 = 150 > 100, so the whole sale is refused and nothing is sold in part. The
        // message states the $100 still allowed.
        shows(send(new ServerShopSellPayload("minecraft:diamond", 3, false)), "Daily sell limit exceeded. You can still sell $100 today.");
        // 2 × 50 = 100 uses the limit exactly, so the next sale is refused outright.
        shows(send(new ServerShopSellPayload("minecraft:diamond", 2, false)), "Sold 2x Diamond for $100");
        shows(send(new ServerShopSellPayload("minecraft:diamond", 1, false)), "Daily sell limit of $100 reached.");
        assertEquals(1100, balance("Steve"));
        shows(play("inv"), "1x minecraft:diamond");
    }

    @Test
    void claimsPartlyFitOrGoStale() {
        play("give dirt 2304", "key O");
        // 5 diamonds cost $500 and go to Claims as one delivery.
        send(new ServerShopBuyPayload("minecraft:diamond", 5));
        // Holding 62 diamonds leaves room for only 2 more.
        play("hold diamond 62", "/eco orders claim");
        // Index 0 takes the 2 that fit and leaves 3 in the same delivery.
        shows(send(new ClaimsTakePayload(0, false)), "Claimed 2x Diamond (partial, 3 left).");
        // Index 3 names no delivery now, so it is refused as stale.
        shows(send(new ClaimsTakePayload(3, false)), "Delivery no longer available.");
        // Alex's $1,000 lets Steve, who has $500 left, buy 10 coal into Claims.
        play("as Alex /eco pay Steve 1000");
        send(new ServerShopBuyPayload("minecraft:coal", 10));
        play("hold diamond 63");
        // Index -1 with the flag set to true claims all. Holding 63 diamonds leaves room for one,
        // so one stack stays.
        shows(send(new ClaimsTakePayload(-1, true)), "Claimed 1 items (1 stacks). 1 stack(s) left due to no space.");
        // The 2 diamonds left plus the 10 coal make 12.
        assertEquals(12, deliveredCount());
    }

    @Test
    void bulkBuyRunsOneEntryAtATimeAndSkipsWhatItCannotBuy() {
        play("give dirt 2304", "key B", "type [{\"item\":\"diamond\",\"qty\":2},{\"item\":\"nope\",\"qty\":1},"
                + "{\"item\":\"ender_pearl\",\"qty\":1},{\"item\":\"diamond\",\"qty\":9},{\"item\":\"coal\",\"qty\":1}]", "click GO AHEAD");
        // Confirm buys only the first entry at once. The skips and later purchases only come with
        // the ticks after it.
        String first = play("click Confirm");
        shows(first, "Bought 2x Diamond for $200", "Some items stored (inventory full). [Claim](/eco orders claim)");
        assertFalse(first.contains("Skipped"), first);
        String rest = play("tick 40");
        // Unknown and non-buyable entries are skipped, and 9 diamonds ($900) exceed the $800 left.
        // The run still goes on to buy the coal.
        shows(rest, "Skipped unknown item: minecraft:nope", "Skipped non-buyable item: minecraft:ender_pearl",
                "Insufficient balance for 9x Diamond", "Bought 1x Coal for $4", "Bulk buy finished.");
        // 1000 - 200 - 4 = 796.
        assertEquals(796, balance("Steve"));
        shows(play("/eco orders claim", "screen"), "Diamond x2", "Coal x1");
    }

    @Test
    void bulkBuyConvertsCsvByDisplayName() {
        // The typed text is CSV with a header row, and its \n pairs end the rows. Items are named
        // by display name, and the Missing column gives each quantity.
        play("key B", "type \"Item\",\"Have\",\"Missing\"\\n\"Iron Ingot\",1,5\\nDiamond,3,0\\n\"Gold Ingot\",\"0\",\"2\"\\nMystery Thing,0,4");
        String preview = play("click Preview", "screen");
        // Unknown names still become minecraft ids and are marked "sem preco". The total counts
        // only priced rows, and the JSON list uses the "quantity" field.
        shows(preview, "minecraft:iron_ingot x5", "minecraft:gold_ingot x2", "minecraft:mystery_thing x4", "sem preco", "Total: $90",
                "\"item\": \"minecraft:iron_ingot\",\\n    \"quantity\": 5");
        // Diamond has 0 missing, so it is left out.
        assertFalse(preview.contains("minecraft:diamond"), preview);
    }

    @Test
    void signShopRefusals() {
        // Two signs are placed: one on the north face with a number, and one on the south face
        // with "two", which is not a number.
        play("place chest 0 64 0", "put 0 64 0 minecraft:diamond 1", "hold oak_sign 2", "sneak on", "use 0 64 0 north", "use 0 64 0 south",
                "sneak off", "write 0 64 -1 [shop]|*|2|", "write 0 64 1 [shop]|*|two|", "hold diamond");
        shows(play("use 0 64 1"), "Shop sign is incomplete");
        shows(play("use 0 64 -1"), "Shop sign configured.");
        // The chest has 1 diamond but a trade moves 2, so the purchase is refused.
        shows(play("as Alex use 0 64 -1"), "[chat Alex] Out of stock in chest: 1/2");
        // The chest is refilled to 4 and Alex pays away $950, leaving $50, which is below the $200
        // price.
        play("put 0 64 0 minecraft:diamond 3", "as Alex /eco pay Steve 950");
        shows(play("as Alex use 0 64 -1"), "[chat Alex] Not enough money.");
        // Alex holds no diamonds to sell.
        shows(play("as Alex sneak on", "as Alex use 0 64 -1"), "[chat Alex] No items to sell.");
        assertEquals(50, balance("Alex"));
        // The chest still holds all 4 diamonds, so none of the refused trades moved stock.
        shows(play("use 0 64 0"), "4x minecraft:diamond");
    }

    @Test
    void autoSellKeepsDamagedItemsAndStopsWhenRemoved() {
        play("place chest 3 64 3", "put 3 64 3 minecraft:diamond_sword 1", "put 3 64 3 minecraft:diamond_sword 1", "put 3 64 3 minecraft:dirt 10");
        class_1263 chest = (class_1263) game.server().method_3847(class_1937.field_25179).method_8321(new class_2338(3, 64, 3));
        // The chest at 3,64,3 is read as a class_1263, and its slot 0 sword is marked with
        // method_7974(3).
        chest.method_5438(0).method_7974(3);
        play("look 3 64 3", "/eco autosell add");
        // Only the unmarked sword ($100) and the 10 dirt ($10) are sold: $110.
        shows(play("tick 40"), "Auto-sold chest items for $110");
        shows(play("/eco autosell remove"), "Auto-sell chest removed.");
        play("put 3 64 3 minecraft:dirt 5");
        // After removal, 45 ticks pass with no sale, so the 5 dirt stays in the chest.
        assertFalse(play("tick 45").contains("Auto-sold"));
        assertEquals(1110, balance("Steve"));
        shows(play("use 3 64 3"), "1x minecraft:diamond_sword (damaged)", "5x minecraft:dirt");
    }

    @Test
    void jeiQuoteSplitsRequestsAndCountsMissingPrices() {
        // Two recipes are added. test:pile uses 1001 steel ingots, and test:pearl uses an
        // ender_pearl, which has no buy price, plus a diamond.
        play("recipe shapeless test:pile techmod:steel_gear 1" + " techmod:steel_ingot".repeat(1001),
                "recipe shapeless test:pearl techmod:steel_ingot 1 minecraft:ender_pearl minecraft:diamond");
        // 1001 ingots at $14 each = $14,014.
        shows(play("jei test:pile"), "Mats: $14,014");
        // The material purchase is split over 4 requests.
        shows(play("jeiclick test:pile 10 42"), "Buying materials: 2002 units (4 requests).");
        // A material with no buy price makes the whole materials price N/A.
        shows(play("jei test:pearl"), "Mats: N/A");
        // The priced material is still bought, and the unpriced one is counted as skipped.
        shows(play("jeiclick test:pearl 10 42"), "Buying materials: 1 units (1 requests). 1 material type(s) skipped (no buy price).");
        assertEquals(886, balance("Steve"));
    }
}
