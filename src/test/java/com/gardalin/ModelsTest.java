/*
 * Checks the mod's model rules directly against the running game, without screens. The tests cover
 * how BulkBuyModels.parseEntries reads a JSON list and words each error, how
 * IdentifierCompat.tryParse turns text into ids, and how the PriceRegistry keys, prices and blocks
 * stacks.
 */
package com.gardalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardalin.bulkbuy.BulkBuyModels;
import com.gardalin.bulkbuy.BulkBuyModels.RequestEntry;
import com.gardalin.shop.ServerShopUi;
import com.gardalin.util.IdentifierCompat;
import com.gardalin.util.IdentifierCompat.Id;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

/** The rules of the mod's models: bulk-buy lists, ids and the price keys of stacks. */
class ModelsTest extends Play {
    @Test
    void bulkBuyListsAcceptAliasesAndNameEachError() {
        // "RawItem"/"TotalEstimate" and "item_id"/"amount" are accepted as other names for the
        // item and quantity fields. The id text " coal " is trimmed and gets the minecraft
        // namespace.
        assertEquals(List.of(new RequestEntry(new Id("techmod", "steel_gear"), 3), new RequestEntry(new Id("minecraft", "coal"), 2)),
                BulkBuyModels.parseEntries("[{\"RawItem\":\"techmod:steel_gear\",\"TotalEstimate\":3},{\"item_id\":\" coal \",\"amount\":2}]"));
        // Each key is an input and each value is the exact message expected. Entries count from 1,
        // so the second element, the number 5, is reported as Entry #2.
        Map<String, String> errors = Map.of(
                "{\"item\":\"coal\"}", "JSON must be an array.",
                "[{\"item\":\"coal\",\"qty\":1},5]", "Entry #2 must be an object.",
                "[{\"qty\":1}]", "Entry #1 is missing item id.",
                "[{\"item\":\"Bad Id\",\"qty\":1}]", "Entry #1 has invalid item id: Bad Id",
                "[{\"item\":\"coal\",\"qty\":0}]", "Entry #1 requires quantity >= 1.",
                "[]", "JSON list is empty.");
        // Any RuntimeException passes; only its message is pinned. The JSON is given as the
        // failure message so that a failure names its input.
        errors.forEach((json, message) -> assertEquals(message,
                assertThrows(RuntimeException.class, () -> BulkBuyModels.parseEntries(json)).getMessage(), json));
    }

    @Test
    void identifiersDefaultToMinecraftAndRejectBadText() {
        // Null, blank and invalid text such as "Iron Ingot" give null instead of throwing.
        assertNull(IdentifierCompat.tryParse(null));
        assertNull(IdentifierCompat.tryParse("  "));
        assertNull(IdentifierCompat.tryParse("Iron Ingot"));
        // Surrounding spaces are trimmed and a missing namespace becomes minecraft.
        Id coal = IdentifierCompat.tryParse(" coal ");
        assertEquals(new Id("minecraft", "coal"), coal);
        assertEquals("minecraft:coal", coal.asString());
        // toString gives the same namespace:path text as asString.
        assertEquals("techmod:steel_ingot", IdentifierCompat.tryParse("techmod:steel_ingot").toString());
    }

    @Test
    void pricesResolveBooksAndBlockDamagedOrFilledStacks() {
        PriceRegistry prices = GardaLin.getManager(game.server()).getPrices();
        var registries = game.server().method_3847(class_1937.field_25179).method_30349();
        class_1799 book = ServerShopUi.enchantedBook(registries, IdentifierCompat.tryParse("minecraft:sharpness"), 5);
        // An enchanted book's price key carries the enchantment and its level, so Sharpness 5 keys
        // as "minecraft:enchanted_book_sharpness_5". It buys at $500 and sells at $200.
        assertEquals("minecraft:enchanted_book_sharpness_5", prices.resolve(book).key().asString());
        assertEquals(500L, prices.getUnitBuy(book));
        assertEquals(200L, prices.getUnitSell(book));
        // Sharpness 4 has no entry of its own, so resolve returns null instead of falling back to
        // another level.
        assertNull(prices.resolve(ServerShopUi.enchantedBook(registries, IdentifierCompat.tryParse("minecraft:sharpness"), 4)));

        class_1799 sword = new class_1799(class_7923.field_41178.method_17966(class_2960.method_60654("diamond_sword")).orElseThrow());
        assertFalse(prices.isSellBlockedByDamage(sword));
        // After method_7974(10) the same sword is blocked from sale, while a fresh one is not.
        sword.method_7974(10);
        assertTrue(prices.isSellBlockedByDamage(sword));

        class_1799 shulker = new class_1799(class_1802.field_8545);
        assertFalse(prices.isSellBlockedByContents(shulker));
        // Setting field_49622 to contents that hold one stack turns isSellBlockedByContents true.
        shulker.method_57379(class_9334.field_49622, class_9288.method_57493(List.of(new class_1799(class_1802.field_8831))));
        assertTrue(prices.isSellBlockedByContents(shulker));

        // Buy and sell prices are kept apart. ender_pearl sells for 8 but has no buy price, and
        // field_20412 buys for 1 but has no sell price, so each missing side returns null.
        assertNull(prices.getUnitBuy(new class_1799(class_7923.field_41178.method_17966(class_2960.method_60654("ender_pearl")).orElseThrow())));
        assertEquals(8L, prices.getUnitSell(new class_1799(class_7923.field_41178.method_17966(class_2960.method_60654("ender_pearl")).orElseThrow())));
        assertNull(prices.getUnitSell(new class_1799(class_1802.field_20412)));
        assertEquals(1L, prices.getUnitBuy(new class_1799(class_1802.field_20412)));
    }
}
