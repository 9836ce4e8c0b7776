/*
 * Plays each job of the mod end to end through Play.play, which runs text lines in the game and
 * returns what the game printed meanwhile. Each test then checks that output for chat lines,
 * screen titles and item lines, and also checks files under the temporary folder and balances read
 * from the economy manager. Play builds a fresh game and folder before every test, so Steve starts
 * each test at $1,000. That is the base of the balance arithmetic below. Tests that play "restart"
 * check what survives a reload of the manager.
 */
package com.gardalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardalin.bulkbuy.BulkBuyModels;
import com.gardalin.bulkbuy.BulkBuyService;
import com.gardalin.util.PermissionCompat;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2168;
import net.minecraft.class_304;

/** One test for each job of JOBS.md, played as the player plays it. */
class JobsTest extends Play {
    @Test
    void loadTheMod() {
        // The registered key translation keys must be exactly these two, in this order, so any
        // added or reordered key mapping changes this list and fails the test.
        assertEquals(List.of("key.gardalin.bulk_buy", "key.gardalin.server_shop"),
                class_304.ALL.stream().map(class_304::translationKey).toList());
        EconomyManager first = GardaLin.getManager(game.server());
        assertNotNull(first);
        assertTrue(play("/eco bal").contains("[chat Steve] Balance: $1,000"));
        // After a restart the manager must be a new instance, which assertNotSame checks by
        // identity rather than equality.
        play("restart");
        assertNotSame(first, GardaLin.getManager(game.server()));
        // By this point the economy state and the config have both been written, one under the
        // world folder and one under the config folder.
        assertTrue(Files.exists(dir.resolve("world/gardalin/economy.json")));
        assertTrue(Files.exists(dir.resolve("config/gardalin/config.json")));
    }

    @Test
    void serverShop() throws Exception {
        // The key O opens the shop screen, and the screen line adds the current screen's contents
        // to the returned text.
        String shop = play("key O", "screen");
        assertTrue(shop.contains("[screen] Server Shop"));
        // Comparing the two indexOf positions pins the order of the list, with blocks such as
        // Cobblestone listed before ores such as Diamond.
        assertTrue(shop.indexOf("\"Cobblestone\"") < shop.indexOf("\"Diamond\""), "blocks sort before ores");
        // After a search for "dia", Cobblestone must no longer be listed.
        String searched = play("type dia", "click Search", "screen");
        assertFalse(searched.contains("\"Cobblestone\""));
        // The click at 100,100 picks Diamond from the search result, and buying one at $100 takes
        // the balance from 1000 to 900.
        String bought = play("clickat 100 100", "click Buy", "screen");
        assertTrue(bought.contains("Purchased 1x Diamond for $100"));
        assertTrue(bought.contains("Balance: $900"));
        assertTrue(play("inv").contains("1x minecraft:diamond"));
        // The search text is kept in a JSON history file in the config folder.
        assertTrue(Files.readString(dir.resolve("config/gardalin/server_shop_search_history.json")).contains("\"dia\""));
        // Typing "sharp" and reading the screen, with no Search click, lists an enchanted book
        // drawn at 57,93 and named Sharpness V. The whole screen text is given as the failure
        // message.
        String book = play("type sharp", "screen");
        assertTrue(book.contains("item minecraft:enchanted_book at 57,93") && book.contains("\"Sharpness V\""), book);
    }

    @Test
    void bulkBuy() {
        // The list uses two spellings of its fields on purpose, item/qty and id/count, and the
        // preview must accept both.
        play("key B", "type [{\"item\":\"minecraft:diamond\",\"qty\":2},{\"id\":\"minecraft:coal\",\"count\":3}]");
        String preview = play("click Preview", "screen");
        // The total is 2 Diamond at $100 plus 3 Coal at $4, so 200 + 12 = $212.
        assertTrue(preview.contains("Total: $212"));
        // GO AHEAD buys nothing yet. It only leads to a confirmation screen.
        play("click GO AHEAD");
        assertTrue(play("screen").contains("[screen] Confirm Bulk Buy"));
        // The result lines and "Bulk buy finished." are read from the Confirm click and 20 ticks
        // together, because the run goes on across ticks.
        String bought = play("click Confirm", "tick 20");
        assertTrue(bought.contains("Bought 2x Diamond for $200"));
        assertTrue(bought.contains("Bought 3x Coal for $12"));
        assertTrue(bought.contains("Bulk buy finished."));
        // 1000 - 212 = 788.
        assertEquals(788, balance("Steve"));
        // The /eco bulkbuy command opens the same screen. A cut-off JSON list makes the preview
        // show the error text "Erro no JSON" instead of a total.
        assertTrue(play("/eco bulkbuy", "type [{\"item\":", "click Preview", "screen").contains("Erro no JSON"));
    }

    @Test
    void savedLists() throws Exception {
        // Saving the list before running it stores it as "Lista 1", and the run itself buys one
        // coal.
        play("key B", "type [{\"item\":\"minecraft:coal\",\"qty\":1}]", "click Salvar lista para usar depois", "click GO AHEAD", "click Confirm", "tick 10");
        assertTrue(Files.readString(dir.resolve("config/gardalin/saved_bulk_lists.json")).contains("Lista 1"));
        play("key B", "click Saved Lists");
        // Running a saved list goes straight to the Confirm step without typing the list again.
        String run = play("click Run: Lista 1", "click Confirm", "tick 10");
        assertTrue(run.contains("Bought 1x Coal"));
        play("key B", "click Saved Lists", "click View");
        assertTrue(play("screen").contains("minecraft:coal"));
        // The list's Delete button is clicked without naming the list, which works here because
        // only one list is saved. Afterwards its Run button is gone.
        play("click Saved Lists", "click Delete");
        assertFalse(play("screen").contains("Run: Lista 1"));
    }

    @Test
    void bulkBuyHelp() {
        // Opening a screen prints its title, so the help and Back results can be checked without a
        // screen line.
        assertTrue(play("key B", "click ?").contains("[screen] Bulk Buy - Help"));
        assertTrue(play("click Back").contains("[screen] Bulk Buy"));
    }

    @Test
    void claims() {
        // Here 2304 = 36 × 64 dirt fills the inventory, so the bought Diamond is stored for the
        // Claims screen instead of being given.
        play("give dirt 2304", "key O", "type dia", "clickat 100 100", "click Buy");
        String claims = play("click Claims", "screen");
        assertTrue(claims.contains("Diamond x1"));
        // With the inventory still full, a single Claim is refused.
        assertTrue(play("click Claim", "screen").contains("Not enough inventory space."));
        // Holding one diamond gives the claimed diamond a part-filled stack to join, so Claim All
        // can place it.
        play("hold diamond 1");
        assertTrue(play("click Claim All", "screen").contains("Claimed 1 items (1 stacks)."));
        // Back returns to the Server Shop, since the Claims screen was opened from there.
        assertTrue(play("click Back").contains("[screen] Server Shop"));
    }

    @Test
    void ecoHelp() {
        String help = play("/eco help", "screen");
        assertTrue(help.contains("[screen] GardaLin Help / Ajuda"));
        assertTrue(help.contains("/eco daily - Claim daily reward"));
        // The Portuguese line about looking at a chest lies below the first view. Ten scroll steps
        // of -1 at 100,100 bring it into the printed screen.
        assertFalse(help.contains("Olhe para um bau"));
        for (int i = 0; i < 10; i++) {
            play("scroll 100 100 -1");
        }
        assertTrue(play("screen").contains("Olhe para um bau"));
        assertTrue(play("click Server Shop").contains("[screen] Server Shop"));
        // The bare /eco command opens a screen whose Fechar button closes it.
        play("close", "/eco");
        assertTrue(play("click Fechar").contains("[screen] closed"));
    }

    @Test
    void autoSellChests() {
        // The chest holds 10 dirt and 5 cobblestone. Looking at it lets "/eco autosell add" pick
        // this chest.
        play("place chest 3 64 3", "put 3 64 3 minecraft:dirt 10", "put 3 64 3 minecraft:cobblestone 5", "look 3 64 3");
        assertTrue(play("/eco autosell add").contains("Auto-sell chest added."));
        // The sale comes from the dirt alone, 10 at $1, giving $10 and a balance of 1010. The
        // cobblestone stays, as the last line of the test shows.
        assertTrue(play("tick 40").contains("Auto-sold chest items for $10"));
        assertEquals(1010, balance("Steve"));
        // The auto-sell chest still works after the restart: one coal put in later sells for $2.
        play("restart", "put 3 64 3 minecraft:coal 1");
        assertTrue(play("tick 40").contains("Auto-sold chest items for $2"));
        assertTrue(play("use 3 64 3").contains("5x minecraft:cobblestone"));
    }

    @Test
    void signShops() {
        // Steve sneaks to place a sign on the north face of the chest, which gives the sign at
        // 0,64,-1. Alex then also tries the same face. The sign text is written with its lines
        // split on "|".
        play("place chest 0 64 0", "place chest 1 64 0", "put 0 64 0 minecraft:diamond 4", "hold oak_sign", "sneak on", "use 0 64 0 north",
                "sneak off", "as Alex hold oak_sign", "as Alex use 0 64 0 north", "write 0 64 -1 [shop]|*|2|", "hold diamond");
        // Steve uses the sign while holding a diamond, and that use configures the shop.
        assertTrue(play("use 0 64 -1").contains("Shop sign configured."));
        // Alex buys 2 diamonds for $200: Alex goes 1000 → 800 and Steve 1000 → 1200.
        assertTrue(play("as Alex use 0 64 -1").contains("[chat Alex] Bought from sign for $200"));
        assertEquals(800, balance("Alex"));
        assertEquals(1200, balance("Steve"));
        assertTrue(play("as Alex inv").contains("2x minecraft:diamond"));
        // While sneaking, Alex sells to the sign instead: 2 diamonds at $50 each is $100.
        assertTrue(play("as Alex sneak on", "as Alex use 0 64 -1").contains("Sold to sign for $100"));
        // Both the shop chest and the chest beside it at 1,64,0 refuse to open for anyone but the
        // owner.
        assertTrue(play("as Alex use 0 64 0").contains("Only the shop owner can open this container."));
        assertTrue(play("as Alex use 1 64 0").contains("Only the shop owner can open this container."));
        // Steve may buy from his own sign. His balance still reads 1200 after this purchase and
        // after Alex's sale to the sign.
        assertTrue(play("use 0 64 -1").contains("Bought from sign for $200"));
        assertEquals(1200, balance("Steve"));
        // Only the owner can break the sign. Alex's attempt is cancelled.
        assertTrue(play("as Alex break 0 64 -1").contains("[break] cancelled"));
        assertTrue(play("break 0 64 -1").contains("[break] broken"));
    }

    @Test
    void jeiCard() {
        // The jei card for a techmod item shows a materials price of $43 and an item line of $400
        // x2.
        String card = play("jei techmod:steel_gear");
        assertTrue(card.contains("Mats: $43"));
        assertTrue(card.contains("Item: $400 x2"));
        // A click at 10,42 on the card buys materials: 7 units sent as 3 requests, of which 3 iron
        // ingots appear in the inventory.
        assertTrue(play("jeiclick techmod:steel_gear 10 42").contains("Buying materials: 7 units (3 requests)."));
        // A click at 70,42 buys the item itself, giving 2 steel gears.
        assertTrue(play("jeiclick techmod:steel_gear 70 42", "inv").contains("2x techmod:steel_gear"));
        assertTrue(play("inv").contains("3x minecraft:iron_ingot"));
    }

    @Test
    void balanceAndPayments() {
        // Alex acts once first, so Alex is in play before Steve pays Alex by name.
        play("as Alex /eco bal");
        String paid = play("/eco pay Alex 250");
        assertTrue(paid.contains("[chat Steve] Paid $250 to Alex."));
        assertTrue(paid.contains("[chat Alex] Received $250 from Steve."));
        // Alex holds 1250, which is less than 5000, so the payment is refused and Alex's balance
        // stays the same.
        assertTrue(play("as Alex /eco pay Steve 5000").contains("Not enough balance."));
        assertEquals(1250, balance("Alex"));
        // The daily reward pays once. Steve ends at 1000 - 250 + 100 = 850.
        assertTrue(play("/eco daily").contains("Daily reward: $100"));
        assertTrue(play("/eco daily").contains("already claimed"));
        assertTrue(play("/eco bal").contains("Balance: $850"));
    }

    @Test
    void persistence() throws Exception {
        // In one run, Steve pays Alex $100 and claims the daily $100. He then fills the inventory
        // and buys a Sharpness V book, which goes to Claims. Last, he registers an auto-sell
        // chest.
        play("as Alex /eco bal", "/eco pay Alex 100", "/eco daily", "give dirt 2304", "key O", "type sharp", "clickat 100 100", "click Buy",
                "close", "place chest 1 64 1", "look 1 64 1", "/eco autosell add");
        play("restart");
        EconomyManager eco = GardaLin.getManager(game.server());
        // Steve: 1000 - 100 + 100 - 500 for the book = 500. Alex: 1000 + 100 = 1100.
        assertEquals(500, balance("Steve"));
        assertEquals(1100, balance("Alex"));
        assertTrue(play("/eco daily").contains("already claimed"));
        assertTrue(play("/eco orders claim", "screen").contains("Enchanted Book x1"));
        assertEquals(1, eco.getAutoSell().toJson().size());
        // The lowercase "alex" still resolves to a UUID after the restart.
        assertNotNull(eco.tryResolveUuidByName("alex"));
        // The server is stopped before the edit so that its save cannot overwrite the changed
        // file.
        game.server().stop();
        String noNames = Files.readString(dir.resolve("world/gardalin/economy.json")).replace("\"names\"", "\"renamed\"");
        Files.writeString(dir.resolve("world/gardalin/economy.json"), noNames);
        game.server().start();
        // On the next start, the edited text with "names" renamed is kept unchanged in
        // economy.json.bad.
        assertEquals(noNames, Files.readString(dir.resolve("world/gardalin/economy.json.bad")));
    }

    @Test
    void operatorCheck() {
        play("as Alex /eco bal");
        // A source with no player passes the gamemaster check, and so does Steve, while Alex does
        // not.
        assertTrue(PermissionCompat.gamemaster().test(new class_2168(game.server(), null, text -> { })));
        assertTrue(PermissionCompat.gamemaster().test(new class_2168(game.server(), game.player("Steve"), text -> { })));
        assertFalse(PermissionCompat.gamemaster().test(new class_2168(game.server(), game.player("Alex"), text -> { })));
    }

    @Test
    void bulkBuyPreviewCall() {
        BulkBuyService service = GardaLin.getManager(game.server()).getBulkBuyService();
        // Bare ids such as "diamond" get the minecraft namespace. Each PreviewLine holds name, id,
        // quantity, unit price and line total: 2 × 100 = 200 and 5 × 4 = 20.
        BulkBuyService.Preview preview = service.preview(BulkBuyModels.parseEntries("[{\"item\":\"diamond\",\"qty\":2},{\"item\":\"coal\",\"qty\":5}]"));
        assertEquals(List.of(new BulkBuyService.PreviewLine("Diamond", "minecraft:diamond", 2, 100, 200),
                new BulkBuyService.PreviewLine("Coal", "minecraft:coal", 5, 4, 20)), preview.lines());
        // 200 + 20 = 220.
        assertEquals(220, preview.totalPrice());
        // Unlike a bulk-buy run, which skips such entries, preview throws IllegalArgumentException
        // for an unknown id and for ender_pearl, which has no buy price.
        assertThrows(IllegalArgumentException.class, () -> service.preview(BulkBuyModels.parseEntries("[{\"item\":\"nope\",\"qty\":1}]")));
        assertThrows(IllegalArgumentException.class, () -> service.preview(BulkBuyModels.parseEntries("[{\"item\":\"ender_pearl\",\"qty\":1}]")));
    }
}
