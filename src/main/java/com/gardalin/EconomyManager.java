/*
 * Keeps per-player balances, recorded names, two delivery stores, daily sale totals and reward
 * days in memory. All of it, plus the auto-sell state, is serialized to one JSON file. open
 * constructs the manager, which loads the config and the price list, and only then reads the saved
 * file. tick drives the bulk-buy and auto-sell services and saves once auto-sell has marked a
 * change; every other change reaches disk only when save is called. Daily sale totals reset lazily
 * when the date string changes.
 */
package com.gardalin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gardalin.autosell.AutoSellManager;
import com.gardalin.bulkbuy.BulkBuyService;
import com.gardalin.delivery.DeliveryStore;
import com.gardalin.shop.ServerShopUi;
import com.gardalin.util.IdentifierCompat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9304;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/** One server's economy: balances, deliveries, daily totals, auto-sell chests; saved in the world folder. */
public final class EconomyManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final MinecraftServer server;
    private final Path file;
    private final PriceRegistry prices;
    private final DeliveryStore shop = new DeliveryStore();
    private final DeliveryStore orders = new DeliveryStore();
    /**
     * Both services are handed this manager and call back into it; they are built during field
     * initialisation, before the constructor body runs.
     */
    private final BulkBuyService bulkBuy = new BulkBuyService(this);
    private final AutoSellManager autoSell = new AutoSellManager(this);
    private final Map<UUID, Long> balances = new HashMap<>();
    /**
     * Keyed by lower-cased player name, so offline lookups ignore case; a later join under the
     * same name replaces the stored UUID.
     */
    private final Map<String, UUID> names = new HashMap<>();
    /**
     * Amounts sold per player on dailySoldDay; rollDay clears them once the date moves on.
     */
    private final Map<UUID, Long> dailySold = new HashMap<>();
    /**
     * The last date, as a LocalDate ISO string, on which each player claimed the daily reward.
     */
    private final Map<UUID, String> dailyRewardDays = new HashMap<>();
    private String dailySoldDay = today();
    /**
     * Set by auto-sell through markAutoSellDirty and cleared only by a successful save, so a
     * failed write is tried again on the next tick.
     */
    private boolean autoSellDirty;

    private EconomyManager(MinecraftServer server) {
        this.server = server;
        // economy.json sits under a gardalin folder inside the directory the server returns for
        // class_5218.field_24188.
        this.file = server.method_27050(class_5218.field_24188).resolve("gardalin/economy.json");
        Path configDir = FabricLoader.getInstance().getConfigDir();
        // Replaces the shared EconomyConfig each time a manager is built; every later setting is
        // read back through EconomyConfig.get().
        EconomyConfig.load(configDir);
        this.prices = PriceRegistry.load(configDir);
    }

    /**
     * Reading happens after construction because deliveriesFromJson needs the server and fills the
     * stores created in the field initialisers.
     */
    public static EconomyManager open(MinecraftServer server) {
        EconomyManager eco = new EconomyManager(server);
        eco.load();
        return eco;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public PriceRegistry getPrices() {
        return prices;
    }

    public DeliveryStore getShop() {
        return shop;
    }

    public DeliveryStore getOrders() {
        return orders;
    }

    public BulkBuyService getBulkBuyService() {
        return bulkBuy;
    }

    public AutoSellManager getAutoSell() {
        return autoSell;
    }

    /**
     * Saves on the first tick after auto-sell marks a change, and balance changes made since the
     * last save are written along with it.
     */
    public void tick() {
        bulkBuy.tick();
        autoSell.tick();
        if (autoSellDirty) {
            save();
        }
    }

    /**
     * With create false, an unknown player reads as 0 and nothing is stored. With create true, the
     * account opens at the configured starting balance, 1000 with the defaults.
     */
    public long getBalance(UUID player, boolean create) {
        Long balance = balances.get(player);
        if (balance == null && create) {
            balance = EconomyConfig.get().startingBalance;
            balances.put(player, balance);
        }
        return balance == null ? 0L : balance;
    }

    public void addMoney(UUID player, long amount) {
        // Goes through getBalance with create, so a new player receives the amount on top of the
        // starting balance.
        balances.put(player, getBalance(player, true) + amount);
    }

    // False, and no change, when the balance is short.
    public boolean removeMoney(UUID player, long amount) {
        // Even a refused removal opens the account at the starting balance. Example: with a
        // balance of 50, removing 80 returns false and leaves 50, while removing 50 leaves 0.
        long balance = getBalance(player, true);
        if (balance < amount) {
            return false;
        }
        balances.put(player, balance - amount);
        return true;
    }

    // True when the sale would pass today's limit (nothing is recorded then); otherwise records it.
    public boolean tryRecordDailySell(UUID player, long amount) {
        // A result of true means refused. Example with a limit of 500 and 400 already sold today:
        // 150 gives 550 > 500, so it returns true and records nothing; 100 reaches exactly 500, is
        // allowed and is recorded. With a limit of 0, every sale is recorded.
        rollDay();
        long sold = dailySold.getOrDefault(player, 0L);
        long limit = EconomyConfig.get().dailySellLimit;
        if (limit > 0L && sold + amount > limit) {
            return true;
        }
        dailySold.put(player, sold + amount);
        return false;
    }

    public long getDailySellRemaining(UUID player) {
        rollDay();
        long limit = EconomyConfig.get().dailySellLimit;
        // No limit is reported as Long.MAX_VALUE; otherwise the result never goes below zero, e.g.
        // a limit of 500 with 400 sold gives 100.
        return limit <= 0L ? Long.MAX_VALUE : Math.max(0L, limit - dailySold.getOrDefault(player, 0L));
    }

    // Pays the daily reward once per day; false when it was already claimed today.
    public boolean tryClaimDailyReward(UUID player) {
        // Compares ISO date strings in the system's default time zone, so the reward opens again
        // when the local date changes, not 24 hours after the last claim.
        if (today().equals(dailyRewardDays.get(player))) {
            return false;
        }
        dailyRewardDays.put(player, today());
        addMoney(player, EconomyConfig.get().dailyReward);
        return true;
    }

    public void markAutoSellDirty() {
        autoSellDirty = true;
    }

    public void recordName(class_3222 player) {
        names.put(player.method_5477().getString().toLowerCase(Locale.ROOT), player.method_5667());
    }

    // Online players first, then the names recorded on join.
    public UUID tryResolveUuidByName(String name) {
        // The recorded-name fallback lower-cases the name to match the keys written by recordName.
        class_3222 online = server.method_3760().method_14566(name);
        if (online != null) {
            return online.method_5667();
        }
        return names.get(name.toLowerCase(Locale.ROOT));
    }

    private void rollDay() {
        // Runs lazily from the daily-sell methods. If the loaded day is an earlier date, the first
        // query after loading wipes the loaded totals.
        if (!today().equals(dailySoldDay)) {
            dailySoldDay = today();
            dailySold.clear();
        }
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /**
     * Rebuilds and rewrites the whole file on every call. It writes balances, names, shop and
     * order deliveries, the daily totals with their day, the reward days and the auto-sell state,
     * under the same keys that load reads.
     */
    public void save() {
        JsonObject root = new JsonObject();
        JsonObject balancesJson = new JsonObject();
        balances.forEach((id, balance) -> balancesJson.addProperty(id.toString(), balance));
        root.add("balances", balancesJson);
        JsonObject namesJson = new JsonObject();
        names.forEach((name, id) -> namesJson.addProperty(name, id.toString()));
        root.add("names", namesJson);
        root.add("shop_deliveries", deliveriesToJson(shop));
        root.add("order_deliveries", deliveriesToJson(orders));
        root.addProperty("daily_sold_day", dailySoldDay);
        JsonObject soldJson = new JsonObject();
        dailySold.forEach((id, sold) -> soldJson.addProperty(id.toString(), sold));
        root.add("daily_sold", soldJson);
        JsonObject rewardsJson = new JsonObject();
        dailyRewardDays.forEach((id, day) -> rewardsJson.addProperty(id.toString(), day));
        root.add("daily_rewards", rewardsJson);
        root.add("autosell", autoSell.toJson());
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(root));
            // Only a completed write clears the flag; on an IOException the error is logged and
            // the in-memory state stays as it was.
            autoSellDirty = false;
        } catch (IOException e) {
            GardaLin.LOGGER.warning("Could not save economy: " + e.getMessage());
        }
    }

    private void load() {
        // With no file, the manager starts empty and the first save creates the file.
        if (!Files.exists(file)) {
            return;
        }
        try {
            // Sections are read in this order. A missing section makes getAsJsonObject return
            // null, the call that follows throws, and everything read before that point stays
            // loaded.
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            root.getAsJsonObject("balances").entrySet()
                    .forEach(e -> balances.put(UUID.fromString(e.getKey()), e.getValue().getAsLong()));
            root.getAsJsonObject("names").entrySet()
                    .forEach(e -> names.put(e.getKey(), UUID.fromString(e.getValue().getAsString())));
            deliveriesFromJson(root.getAsJsonObject("shop_deliveries"), shop);
            deliveriesFromJson(root.getAsJsonObject("order_deliveries"), orders);
            // The day comes from the file, so totals from an earlier date are cleared by rollDay
            // on first use.
            dailySoldDay = root.get("daily_sold_day").getAsString();
            root.getAsJsonObject("daily_sold").entrySet()
                    .forEach(e -> dailySold.put(UUID.fromString(e.getKey()), e.getValue().getAsLong()));
            root.getAsJsonObject("daily_rewards").entrySet()
                    .forEach(e -> dailyRewardDays.put(UUID.fromString(e.getKey()), e.getValue().getAsString()));
            autoSell.fromJson(root.getAsJsonArray("autosell"));
        } catch (IOException | RuntimeException e) {
            // What was read stays; the whole file is kept beside it before the next save overwrites it.
            GardaLin.LOGGER.warning("Could not load economy, kept as economy.json.bad: " + e.getMessage());
            try {
                // Overwrites any earlier economy.json.bad.
                Files.copy(file, file.resolveSibling("economy.json.bad"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException copyFailed) {
                GardaLin.LOGGER.warning("Could not keep economy.json.bad: " + copyFailed.getMessage());
            }
        }
    }

    /**
     * Each player's UUID maps to an array of {id, count} objects. A stack with stored enchantments
     * also gets a map from enchantment key to level, and any enchantment whose holder yields no
     * key is left out.
     */
    private static JsonObject deliveriesToJson(DeliveryStore store) {
        JsonObject out = new JsonObject();
        for (Map.Entry<UUID, List<class_1799>> e : store.all().entrySet()) {
            JsonArray stacks = new JsonArray();
            for (class_1799 stack : e.getValue()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
                o.addProperty("count", stack.method_7947());
                class_9304 stored = stack.method_57824(class_9334.field_49643);
                if (stored != null) {
                    JsonObject enchantments = new JsonObject();
                    for (class_6880<class_1887> enchantment : stored.method_57534()) {
                        enchantment.method_40230().ifPresent(k -> enchantments.addProperty(k.method_29177().toString(), stored.method_57536(enchantment)));
                    }
                    o.add("stored_enchantments", enchantments);
                }
                stacks.add(o);
            }
            out.add(e.getKey().toString(), stacks);
        }
        return out;
    }

    /**
     * The inverse of deliveriesToJson: each array entry becomes one stack, added to that player's
     * store in file order. A malformed UUID or entry throws and is caught by load.
     */
    private void deliveriesFromJson(JsonObject json, DeliveryStore store) {
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            UUID player = UUID.fromString(e.getKey());
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                JsonObject o = el.getAsJsonObject();
                // An id that does not resolve through the registry becomes class_1799.field_8037
                // before the count is applied.
                class_1799 stack = IdentifierCompat.registryGetOptional(class_7923.field_41178, IdentifierCompat.tryParse(o.get("id").getAsString()))
                        .map(class_1799::new).orElse(class_1799.field_8037);
                if (o.has("stored_enchantments")) {
                    // A delivered book holds one enchantment (the shop sells them that way).
                    for (Map.Entry<String, JsonElement> ench : o.getAsJsonObject("stored_enchantments").entrySet()) {
                        // Each entry builds a new book and replaces the stack, so when several
                        // entries are present only the last one survives.
                        stack = ServerShopUi.enchantedBook(server.method_3847(class_1937.field_25179).method_30349(),
                                IdentifierCompat.tryParse(ench.getKey()), ench.getValue().getAsInt());
                    }
                }
                // The count is set last so that it also applies to a stack rebuilt as a book.
                stack.method_7939(o.get("count").getAsInt());
                store.addDelivery(player, stack);
            }
        }
    }
}
