/*
 * Keeps a map from chest locations to owner UUIDs and periodically sells each chest's priced
 * contents, crediting the owner through the economy manager. add and remove edit the map and mark
 * the auto-sell data dirty. tick does work only on every 40th call: it finds each entry's world
 * and container, then prices and empties slots. toJson and fromJson convert the map to and from a
 * JSON array of dimension, x, y, z and owner objects.
 */
package com.gardalin.autosell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gardalin.EconomyManager;
import com.gardalin.GardaLin;
import com.gardalin.PriceRegistry;
import com.gardalin.util.IdentifierCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public final class AutoSellManager {
    private final EconomyManager eco;
    /**
     * Keyed by dimension text plus position, so a location has one owner; adding a registered
     * location again replaces its owner.
     */
    private final Map<ChestKey, UUID> chests = new HashMap<>();
    private int tickCounter = 0;

    public AutoSellManager(EconomyManager eco) {
        this.eco = eco;
    }

    public void add(class_3222 owner, class_2338 pos) {
        // The dimension comes from the owner's current world, stored as its identifier text.
        String dimension = owner.method_51469().method_27983().method_29177().toString();
        chests.put(new ChestKey(dimension, pos), owner.method_5667());
        eco.markAutoSellDirty();
        owner.method_64398(class_2561.method_43470("Auto-sell chest added."));
    }

    public void remove(class_3222 owner, class_2338 pos) {
        String dimension = owner.method_51469().method_27983().method_29177().toString();
        ChestKey exact = new ChestKey(dimension, pos);

        // The exact dimension-and-position match is tried first; only if nothing was stored there
        // does the scan below run, and it can remove several entries across dimensions.
        UUID removed = chests.remove(exact);
        if (removed == null) {
            // Fallback: if player is standing in another world, still allow removal by pos + owner.
            chests.entrySet().removeIf(e -> e.getValue().equals(owner.method_5667()) && e.getKey().pos.equals(pos));
        }

        eco.markAutoSellDirty();
        owner.method_64398(class_2561.method_43470("Auto-sell chest removed."));
    }

    public void tick() {
        tickCounter++;
        // Calls 1 through 39 return at once; the 40th resets the counter and runs one pass over
        // every registered chest.
        if (tickCounter < 40) return;
        tickCounter = 0;

        Iterator<Map.Entry<ChestKey, UUID>> it = chests.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ChestKey, UUID> e = it.next();
            class_3218 level = resolveLevel(e.getKey());
            // Entries whose world or container cannot be found stay registered and are retried on
            // later passes.
            if (level == null) continue;

            class_2586 be = level.method_8321(e.getKey().pos);
            class_1263 container = resolveContainer(level, e.getKey().pos, be);
            if (container == null) continue;

            // The total is per chest, so each chest sold gives its owner a separate credit and
            // message.
            long total = 0L;
            PriceRegistry prices = eco.getPrices();

            for (int i = 0; i < container.method_5439(); i++) {
                class_1799 stack = container.method_5438(i);
                if (stack.method_7960()) continue;
                Long unitSell = prices.getUnitSell(stack);
                // Slots with no sell price, or blocked by the registry's damage or contents
                // checks, are left in the chest.
                if (unitSell == null) continue;

                if (prices.isSellBlockedByDamage(stack)) continue;
                if (prices.isSellBlockedByContents(stack)) continue;

                final long partial;
                try {
                    // For example, a unit price of 5 and 64 items give 320. If the product or the
                    // running total would overflow a long, the slot is skipped and its items stay
                    // unsold.
                    partial = Math.multiplyExact(unitSell, stack.method_7947());
                } catch (ArithmeticException ex) {
                    continue;
                }

                try {
                    total = Math.addExact(total, partial);
                } catch (ArithmeticException ex) {
                    continue;
                }
                // The whole stack is removed only after its value is counted, so only paid-for
                // items leave the chest.
                container.method_5434(i, stack.method_7947());
            }

            if (total > 0) {
                container.method_5431();
                eco.addMoney(e.getValue(), total);
                // Money is credited by UUID even when the owner is offline; the message goes only
                // to an online player.
                class_3222 player = eco.getServer().method_3760().method_14602(e.getValue());
                if (player != null) {
                    player.method_64398(class_2561.method_43470("Auto-sold chest items for " + GardaLin.formatMoney(total)));
                }
            }
        }
    }

    private class_3218 resolveLevel(ChestKey key) {
        // Text that fails to parse, or that names a world the server lacks, falls through to the
        // scan below.
        IdentifierCompat.Id dimId = IdentifierCompat.tryParse(key.dimension);
        if (dimId != null) {
            class_5321<class_1937> levelKey = IdentifierCompat.createResourceKey(class_7924.field_41223, dimId);
            class_3218 level = eco.getServer().method_3847(levelKey);
            if (level != null) {
                return level;
            }
        }

        // Fallback: if old data dimension is stale/invalid, resolve by block entity presence across loaded levels.
        for (class_3218 level : eco.getServer().method_3738()) {
            // The first loaded world with a container at this position wins, so a stale entry may
            // bind to another world.
            class_2586 be = level.method_8321(key.pos);
            if (resolveContainer(level, key.pos, be) != null) {
                return level;
            }
        }
        return null;
    }

    private class_1263 resolveContainer(class_3218 level, class_2338 pos, class_2586 blockEntity) {
        if (blockEntity == null) return null;

        class_2680 state = level.method_8320(pos);
        if (state.method_26204() instanceof class_2281 chestBlock) {
            // Chest blocks use the chest's own inventory lookup, which can cover both halves of a
            // double chest; other container block entities are used directly.
            class_1263 chest = class_2281.method_17458(chestBlock, state, level, pos, true);
            if (chest != null) return chest;
        }

        if (blockEntity instanceof class_1263 container) return container;
        return null;
    }

    public JsonArray toJson() {
        JsonArray arr = new JsonArray();
        for (Map.Entry<ChestKey, UUID> e : chests.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("dimension", e.getKey().dimension);
            o.addProperty("x", e.getKey().pos.method_10263());
            o.addProperty("y", e.getKey().pos.method_10264());
            o.addProperty("z", e.getKey().pos.method_10260());
            o.addProperty("owner", e.getValue().toString());
            arr.add(o);
        }
        return arr;
    }

    public void fromJson(JsonArray arr) {
        // Clearing first makes the JSON replace all registrations. Non-object elements are
        // skipped, and a missing field or malformed UUID throws, leaving only the entries read so
        // far.
        chests.clear();
        for (JsonElement el : arr) {
            if (!el.isJsonObject()) continue;
            JsonObject o = el.getAsJsonObject();
            ChestKey key = new ChestKey(o.get("dimension").getAsString(), new class_2338(o.get("x").getAsInt(), o.get("y").getAsInt(), o.get("z").getAsInt()));
            UUID owner = UUID.fromString(o.get("owner").getAsString());
            chests.put(key, owner);
        }
    }

    private record ChestKey(String dimension, class_2338 pos) {}
}
