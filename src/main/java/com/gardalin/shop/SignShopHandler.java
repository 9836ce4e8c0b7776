package com.gardalin.shop;

import com.gardalin.EconomyManager;
import com.gardalin.GardaLin;
import com.gardalin.PriceRegistry;
import com.gardalin.util.IdentifierCompat;
import com.gardalin.util.IdentityCompat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2478;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Holds only static state and static methods; the private constructor keeps it from being
 * instantiated.
 */
public final class SignShopHandler {

    /**
     * Neighbour order searched by findLinkedContainer and findLinkedShopSign. When several
     * containers or shop signs touch a block, the first match in this order wins, so reordering
     * changes which one is linked.
     */
    private static final class_2350[] ADJACENT_DIRECTIONS = new class_2350[] {
        class_2350.field_11043,
        class_2350.field_11035,
        class_2350.field_11039,
        class_2350.field_11034,
        class_2350.field_11033,
        class_2350.field_11036
    };

    /**
     * Lifetime of a pending owner entry in the units of the level's method_8510 clock. An entry
     * recorded at 1000 expires at 13000 and is still usable at 13000, because both readers compare
     * with >; it is dropped from 13001.
     */
    private static final long PENDING_OWNER_TTL_TICKS = 12000L;
    /**
     * Shared by the placement tracker, the configuring handler and the tick handler. An entry is
     * removed once its owner is written, when it expires, or when its dimension no longer
     * resolves. Keys compare by record equality, so a second placement click at the same spot
     * overwrites the earlier entry.
     */
    private static final Map<SignKey, PendingOwner> PENDING_OWNERS = new HashMap<>();

    private SignShopHandler() {
    }

    /**
     * Each call registers another copy of every handler. The three use handlers run in
     * registration order, and the placement tracker returns field_5811 in every branch, so it sees
     * each click before the shop and container handlers do.
     */
    public static void register() {
        // Track player -> sign pairing at placement start.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            if (!(player instanceof class_3222 sp)) {
                return class_1269.field_5811;
            }

            class_1799 held = sp.method_5998(hand);
            // Only class_1747 items whose block is a class_2478 count. Every branch of this
            // handler returns field_5811, the same value the other handlers use when a click is
            // not theirs.
            if (!isSignItem(held)) {
                return class_1269.field_5811;
            }

            // A replaceable block (grass, a snow layer) is where the sign goes; otherwise the block beside the clicked face.
            class_2338 placePos = level.method_8320(hit.method_17777()).method_45474()
                    ? hit.method_17777() : hit.method_17777().method_10093(hit.method_17780());
            // Only the owner is recorded here. The sign is not in the world yet, so the tick
            // handler or the first use of the sign writes the owner later.
            rememberPendingOwner(level, placePos, sp);
            return class_1269.field_5811;
        });

        // UseBlockCallback: Sign is configured on first click
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            if (!(player instanceof class_3222 sp)) {
                return class_1269.field_5811;
            }

            class_2338 pos = hit.method_17777();
            class_2586 be = level.method_8321(pos);
            if (!(be instanceof class_2625 sign)) {
                return class_1269.field_5811;
            }

            if (!isShopHeader(sign)) {
                return class_1269.field_5811;
            }

            ParsedSign parsed = parse(sign);
            boolean changed = false;
            // A null parse or a blank owner means the sign still needs setup. The pending owner is
            // written in, and so is the held item's id for a * or blank item line. Then the sign
            // is parsed again. Example: lines [shop], *, 16 and empty, used by the placer while
            // holding an item, get the item id and owner, and the click ends with the configured
            // message.
            if (parsed == null || parsed.ownerTag().isBlank()) {
                changed |= tryApplyPendingOwner(level, sign);
                changed |= tryApplyItemFromHand(sign, sp);
                parsed = parse(sign);
                if (parsed == null || parsed.ownerTag().isBlank()) {
                    sp.method_64398(class_2561.method_43470("Shop sign is incomplete. Line 2: * (holding item), line 3: amount.")
                            .method_27692(class_124.field_1061));
                    return class_1269.field_5812;
                }
            }

            // Keep shop signs visually consistent once configured.
            stylizeShopSign(sign, parsed);

            // The click that configures a sign does not also trade. changed is also true when the
            // owner line already had text, because tryApplyPendingOwner reports that case as
            // success.
            if (changed) {
                sp.method_64398(class_2561.method_43470("Shop sign configured.").method_27692(class_124.field_1060));
                return class_1269.field_5812;
            }

            // Normal interaction: buy by default, sell when sneaking.
            if (sp.method_5715()) {
                // Sneaking (method_5715) sells from the player's own inventory; otherwise buy()
                // pulls stock from the container next to the sign.
                sell(sp, parsed);
            } else {
                buy(sp, parsed, sign.method_11016());
            }
            return class_1269.field_5812;
        });

        // UseBlockCallback: restrict container access for shop-linked chests/barrels/shulkers.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            if (!(player instanceof class_3222 sp)) {
                return class_1269.field_5811;
            }

            class_2338 pos = hit.method_17777();
            class_2586 be = level.method_8321(pos);
            if (!(be instanceof class_1263)) {
                return class_1269.field_5811;
            }

            // Only inventories with a parsable shop sign beside them, or beside the other half of
            // a double chest, are restricted. A linked sign with a blank owner restricts nothing.
            ParsedSign linked = findLinkedShopSign(level, pos);
            if (linked == null || linked.ownerTag().isBlank()) {
                return class_1269.field_5811;
            }

            if (isOwner(sp, linked.ownerTag())) {
                return class_1269.field_5811;
            }

            sp.method_64398(class_2561.method_43470("Only the shop owner can open this container.").method_27692(class_124.field_1061));
            // Every refusal in these handlers tells the player why and returns field_5814.
            return class_1269.field_5814;
        });

        // Protect configured shop signs and their containers from being attacked by non-owners.
        AttackBlockCallback.EVENT.register((player, level, hand, pos, direction) -> {
            if (!(player instanceof class_3222 sp)) {
                return class_1269.field_5811;
            }

            class_2586 be = level.method_8321(pos);
            // A shop sign that parses and has an owner can only be hit by that owner. An
            // unparsable or still ownerless sign gets field_5811 like any other block.
            if (be instanceof class_2625 sign) {
                ParsedSign parsed = parse(sign);
                if (parsed == null) {
                    return class_1269.field_5811;
                }
                if (parsed.ownerTag().isBlank() || isOwner(sp, parsed.ownerTag())) {
                    return class_1269.field_5811;
                }

                sp.method_64398(class_2561.method_43470("Only the shop owner can break/use this sign.").method_27692(class_124.field_1061));
                return class_1269.field_5814;
            }

            // Containers get the same owner check as in the use handler, through the sign that
            // findLinkedShopSign finds.
            if (be instanceof class_1263) {
                ParsedSign linked = findLinkedShopSign(level, pos);
                if (linked == null || linked.ownerTag().isBlank()) {
                    return class_1269.field_5811;
                }
                if (isOwner(sp, linked.ownerTag())) {
                    return class_1269.field_5811;
                }

                sp.method_64398(class_2561.method_43470("Only the shop owner can break this container.").method_27692(class_124.field_1061));
                return class_1269.field_5814;
            }

            return class_1269.field_5811;
        });

        // Cancel breaking protected shop signs and linked containers before the block break happens.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, be) -> {
            // Returning false from this Fabric event cancels the break. Returning true lets it
            // proceed, and that is what players other than class_3222 and unprotected blocks get.
            if (!(player instanceof class_3222 sp)) {
                return true;
            }

            if (be instanceof class_2625 sign) {
                ParsedSign parsed = parse(sign);
                // Only a sign that parses and has an owner is protected, and its owner may still
                // break it.
                if (parsed != null && !parsed.ownerTag().isBlank()) {
                    if (isOwner(sp, parsed.ownerTag())) {
                        return true;
                    }
                    sp.method_64398(class_2561.method_43470("Only the shop owner can break this sign.").method_27692(class_124.field_1061));
                    return false;
                }
                return true;
            }

            if (be instanceof class_1263) {
                ParsedSign linked = findLinkedShopSign(level, pos);
                if (linked == null || linked.ownerTag().isBlank()) {
                    return true;
                }
                if (isOwner(sp, linked.ownerTag())) {
                    return true;
                }
                sp.method_64398(class_2561.method_43470("Only the shop owner can break this container.").method_27692(class_124.field_1061));
                return false;
            }

            return true;
        });

        // Claim ownership after placement once block entity data is initialized.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Walks every pending entry with an explicit iterator so that entries can be removed
            // during the loop.
            if (PENDING_OWNERS.isEmpty()) {
                return;
            }

            Iterator<Map.Entry<SignKey, PendingOwner>> it = PENDING_OWNERS.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<SignKey, PendingOwner> e = it.next();
                SignKey key = e.getKey();
                PendingOwner pending = e.getValue();

                // The key holds the dimension as a string, so it is rebuilt into a registry key
                // here. A dimension the server cannot find drops the entry.
                class_3218 level = server.method_3847(class_5321.method_29179(class_7924.field_41223,
                        class_2960.method_60654(key.dimension())));
                if (level == null) {
                    it.remove();
                    continue;
                }

                // Expired entries are dropped before the sign is looked at.
                if (level.method_8510() > pending.expiresAtTick()) {
                    it.remove();
                    continue;
                }

                class_2586 be = level.method_8321(key.pos());
                // If there is no sign yet, or its header is not written yet, the entry is kept for
                // a later tick until it expires.
                if (!(be instanceof class_2625 sign) || !isShopHeader(sign)) {
                    continue;
                }

                boolean ownerSet = true;
                String owner = readFrontLine(sign, 3).trim();
                if (owner.isBlank()) {
                    ownerSet = setOwnerTag(sign, pending.ownerTag());
                }
                // If the reflective write failed, the entry stays and is tried again on the next
                // tick.
                if (ownerSet) {
                    ParsedSign parsed = parse(sign);
                    if (parsed != null) {
                        stylizeShopSign(sign, parsed);
                    }
                    it.remove();
                }
            }
        });
    }

    /**
     * Order matters here. Stock and price are checked first, then the buyer is charged, and only
     * then do items leave the container, so a shortfall found while removing can be refunded. An
     * item id missing from the registry ends the purchase without a message.
     */
    private static void buy(class_3222 player, ParsedSign parsed, class_2338 signPos) {
        EconomyManager eco = GardaLin.getManager(player.method_51469().method_8503());

        class_1792 item = IdentifierCompat.registryGetOptional(class_7923.field_41178,
                parsed.itemId()).orElse(null);
        if (item == null) {
            return;
        }

        // Uses the first container found beside the sign.
        class_1263 container = findLinkedContainer(player.method_51469(), signPos);
        if (container == null) {
            player.method_64398(class_2561.method_43470("No chest/container linked to this sign.").method_27692(class_124.field_1061));
            return;
        }

        int available = countItems(container, item);
        if (available < parsed.amount()) {
            player.method_64398(class_2561.method_43470("Out of stock in chest: " + available + "/" + parsed.amount())
                    .method_27692(class_124.field_1061));
            return;
        }

        class_1799 proto = new class_1799(item);
        // The price comes from a fresh single stack of the item, so whatever the container's
        // stacks carry does not affect the buy price.
        Long unit = eco.getPrices().getUnitBuy(proto);
        if (unit == null || unit <= 0L) {
            player.method_64398(class_2561.method_43470("Item not buyable.").method_27692(class_124.field_1061));
            return;
        }

        long total;
        try {
            // multiplyExact reports overflow as a message instead of producing a wrapped total.
            // For example, unit 5 and amount 16 give 80.
            total = Math.multiplyExact(unit.longValue(), parsed.amount());
        } catch (ArithmeticException ex) {
            player.method_64398(class_2561.method_43470("Price overflow for this sign entry.").method_27692(class_124.field_1061));
            return;
        }

        // If removeMoney returns false, both the buyer's balance and the container are left
        // unchanged.
        if (!eco.removeMoney(player.method_5667(), total)) {
            player.method_64398(class_2561.method_43470("Not enough money.").method_27692(class_124.field_1061));
            return;
        }

        // Transfer from chest
        int removed = removeItems(container, item, parsed.amount());
        // removeItems can return less than countItems did if the container changed in between; in
        // that case the full charge is refunded.
        if (removed < parsed.amount()) {
            eco.addMoney(player.method_5667(), total);
            player.method_64398(class_2561.method_43470("Stock changed during purchase. Try again.").method_27692(class_124.field_1061));
            return;
        }

        class_1799 out = new class_1799(item, parsed.amount());
        // Items that method_7394 cannot place are passed to method_7328 instead.
        if (!player.method_31548().method_7394(out)) {
            player.method_7328(out, false);
        }

        // Pay owner
        UUID ownerId = resolveOwnerUuid(eco, parsed.ownerTag());
        if (ownerId != null) {
            eco.addMoney(ownerId, total);
        }

        player.method_64398(class_2561.method_43470("Bought from sign for " + GardaLin.formatMoney(total))
                .method_27692(class_124.field_1060));
    }

    /**
     * Selling takes items from the player's own inventory and pays out through the economy. No
     * container or owner balance is involved, and each stack is priced by its own getUnitSell
     * value.
     */
    private static void sell(class_3222 player, ParsedSign parsed) {
        EconomyManager eco = GardaLin.getManager(player.method_51469().method_8503());
        PriceRegistry prices = eco.getPrices();

        class_1792 item = IdentifierCompat.registryGetOptional(class_7923.field_41178,
                parsed.itemId()).orElse(null);
        if (item == null) {
            return;
        }

        int remaining = parsed.amount();
        long total = 0L;

        // Only the first 36 slots are scanned, and the scan stops once the sign's amount is taken.
        // Stacks blocked by damage or contents, or with no positive sell price, are skipped.
        // Example: amount 16 against stacks of 10 and 10 takes 10, then 6, for 10*unit1 + 6*unit2.
        for (int i = 0; i < 36 && remaining > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960() || stack.method_7909() != item) {
                continue;
            }
            if (prices.isSellBlockedByDamage(stack)) {
                continue;
            }
            if (prices.isSellBlockedByContents(stack)) {
                continue;
            }

            Long unit = prices.getUnitSell(stack);
            if (unit == null || unit <= 0L) {
                continue;
            }

            // method_7934 shrinks the stack in place, so the items leave the inventory before any
            // money is added.
            int take = Math.min(remaining, stack.method_7947());
            stack.method_7934(take);
            remaining -= take;
            total += unit * take;
        }

        // If items matched but fewer than the sign's amount were found, the partial total is still
        // paid.
        if (total <= 0L) {
            player.method_64398(class_2561.method_43470("No items to sell.").method_27692(class_124.field_1061));
            return;
        }

        eco.addMoney(player.method_5667(), total);
        player.method_64398(class_2561.method_43470("Sold to sign for " + GardaLin.formatMoney(total))
                .method_27692(class_124.field_1060));
    }

    /**
     * Returns null when the header is not [shop], the item line is * or blank, the id fails
     * tryParse, or the amount is not an integer of at least 1. Example: lines [shop],
     * minecraft:stone, 32 and empty give ParsedSign(minecraft:stone, 32, "").
     */
    private static ParsedSign parse(class_2625 sign) {
        if (!isShopHeader(sign)) {
            return null;
        }

        String item = readFrontLine(sign, 1).trim();
        String amount = readFrontLine(sign, 2).trim();
        String owner = readFrontLine(sign, 3).trim();
        if (isItemPlaceholder(item)) {
            return null;
        }

        IdentifierCompat.Id id = IdentifierCompat.tryParse(item);
        if (id == null) {
            return null;
        }

        int qty;
        try {
            qty = Integer.parseInt(amount);
        } catch (Exception ex) {
            return null;
        }
        if (qty < 1) {
            return null;
        }

        // owner can be blank right after placement; it will be filled by tick handler.

        return new ParsedSign(id, qty, owner);
    }

    /**
     * Case and surrounding spaces are ignored, so both a typed [shop] and the [SHOP] written by
     * stylizeShopSign match.
     */
    private static boolean isShopHeader(class_2625 sign) {
        return readFrontLine(sign, 0).trim().equalsIgnoreCase("[shop]");
    }

    /**
     * Returns one line of the text object from method_49853 as a plain string; getString drops any
     * formatting.
     */
    private static String readFrontLine(class_2625 sign, int line) {
        return sign.method_49853().method_49859(line, false).getString();
    }

    /**
     * A blank line or a lone * marks an item that is still to be taken from the player's hand.
     */
    private static boolean isItemPlaceholder(String itemLine) {
        return itemLine == null || itemLine.isBlank() || "*".equals(itemLine.trim());
    }

    private static boolean isSignItem(class_1799 stack) {
        if (!(stack.method_7909() instanceof class_1747 blockItem)) {
            return false;
        }
        return blockItem.method_7711() instanceof class_2478;
    }

    /**
     * Records who is about to place a sign at signPos. When the player has no usable name, the
     * UUID string becomes the owner tag, which both isOwner and resolveOwnerUuid accept.
     */
    private static void rememberPendingOwner(class_1937 level, class_2338 signPos, class_3222 player) {
        // A sign already standing there (perhaps still being written) keeps the owner of whoever placed it.
        if (level.method_8321(signPos) instanceof class_2625) {
            return;
        }
        String dimension = level.method_27983().method_29177().toString();
        long expiresAt = level.method_8510() + PENDING_OWNER_TTL_TICKS;
        String ownerTag = IdentityCompat.of(player).name();
        if (ownerTag == null || ownerTag.isBlank()) {
            ownerTag = player.method_5667().toString();
        }
        PENDING_OWNERS.put(new SignKey(dimension, signPos.method_10062()), new PendingOwner(ownerTag, expiresAt));
    }

    /**
     * Returns true when the owner line already has text or the pending owner was written. Returns
     * false when no live entry exists or the write failed. An expired entry found here is removed
     * at once.
     */
    private static boolean tryApplyPendingOwner(class_1937 level, class_2625 sign) {
        String owner = sign.method_49853().method_49859(3, false).getString().trim();
        if (!owner.isBlank()) {
            return true;
        }

        String dimension = level.method_27983().method_29177().toString();
        SignKey key = new SignKey(dimension, sign.method_11016().method_10062());
        PendingOwner pending = PENDING_OWNERS.get(key);
        if (pending == null) {
            return false;
        }

        if (level.method_8510() > pending.expiresAtTick()) {
            PENDING_OWNERS.remove(key);
            return false;
        }

        // The entry is removed only after a successful write, so a failed reflective update can be
        // retried later.
        boolean updated = setOwnerTag(sign, pending.ownerTag());
        if (updated) {
            ParsedSign parsed = parse(sign);
            if (parsed != null) {
                stylizeShopSign(sign, parsed);
            }
            PENDING_OWNERS.remove(key);
        }
        return updated;
    }

    /**
     * Fills a * or blank item line with the registry id of the stack from method_6047. An empty
     * stack, a sign item or an air id leaves the line unchanged and returns false.
     */
    private static boolean tryApplyItemFromHand(class_2625 sign, class_3222 player) {
        String itemLine = readFrontLine(sign, 1).trim();
        if (!isItemPlaceholder(itemLine)) {
            return false;
        }

        class_1799 held = player.method_6047();
        if (held.method_7960()) {
            return false;
        }
        if (held.method_7909() instanceof class_1747 blockItem && blockItem.method_7711() instanceof class_2478) {
            return false;
        }

        class_2960 id = class_7923.field_41178.method_10221(held.method_7909());
        if (id == null || "minecraft:air".equals(id.toString())) {
            return false;
        }

        try {
            // Sign text is updated reflectively through setMessage and the text setter.
            Object frontText = sign.method_49853();
            Object updatedText = setLine(frontText, 1, class_2561.method_43470(id.toString()));
            return applyFrontText(sign, updatedText);
        } catch (ReflectiveOperationException ex) {
            return false;
        }
    }

    private static boolean setOwnerTag(class_2625 sign, String ownerTag) {
        try {
            Object frontText = sign.method_49853();
            Object updatedText = setLine(frontText, 3, class_2561.method_43470(ownerTag));
            return applyFrontText(sign, updatedText);
        } catch (ReflectiveOperationException ex) {
            return false;
        }
    }

    /**
     * Rewrites all four lines from the parsed values with fixed formatting, which normalises
     * header case and any spacing the player typed. The text object is passed through each setLine
     * call and applied once at the end.
     */
    private static boolean stylizeShopSign(class_2625 sign, ParsedSign parsed) {
        try {
            Object text = sign.method_49853();
            text = setLine(text, 0, class_2561.method_43470("[SHOP]").method_27695(class_124.field_1065, class_124.field_1067));
            text = setLine(text, 1, class_2561.method_43470(parsed.itemId().asString()).method_27692(class_124.field_1075));
            text = setLine(text, 2, class_2561.method_43470(Integer.toString(parsed.amount())).method_27692(class_124.field_1060));
            text = setLine(text, 3, class_2561.method_43470(parsed.ownerTag()).method_27692(class_124.field_1080));
            return applyFrontText(sign, text);
        } catch (ReflectiveOperationException ex) {
            return false;
        }
    }

    /**
     * Calls method_49857 on the text object by reflection and keeps its return value rather than
     * the receiver, so callers must use the result. A null result counts as a failure, like any
     * reflective error.
     */
    private static Object setLine(Object signText, int line, class_2561 message) throws ReflectiveOperationException {
        Method withMessage = signText.getClass().getMethod("method_49857", int.class, class_2561.class);
        Object updated = withMessage.invoke(signText, line, message);
        if (updated == null) {
            throw new ReflectiveOperationException("method_49857 returned null");
        }
        return updated;
    }

    /**
     * Searches the sign's public methods for method_49840 taking the text type and a boolean, then
     * calls it with true. Afterwards the block entity is marked with method_5431. When the sign
     * sits in a level, method_8413 is also called with the unchanged state and flag 3. Returns
     * false when no method matches, and every caller passes that result on.
     */
    private static boolean applyFrontText(class_2625 sign, Object updatedText) throws ReflectiveOperationException {
        for (Method method : sign.getClass().getMethods()) {
            if (method.getParameterCount() != 2) {
                continue;
            }
            if (method.getParameterTypes()[1] != boolean.class) {
                continue;
            }
            String name = method.getName().toLowerCase(Locale.ROOT);
            if (!name.equals("method_49840")) {
                continue;
            }
            // The first parameter must accept the updated text's class, so an overload taking
            // another type is skipped.
            if (method.getParameterTypes()[0].isAssignableFrom(updatedText.getClass())) {
                method.invoke(sign, updatedText, true);
                sign.method_5431();

                class_1937 level = sign.method_10997();
                if (level != null) {
                    class_2680 state = level.method_8320(sign.method_11016());
                    level.method_8413(sign.method_11016(), state, state, 3);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first class_1263 block entity touching the sign in ADJACENT_DIRECTIONS order, or
     * null if there is none. Which way the sign faces is not considered.
     */
    private static class_1263 findLinkedContainer(class_1937 level, class_2338 signPos) {
        for (class_2350 direction : ADJACENT_DIRECTIONS) {
            class_2586 be = level.method_8321(signPos.method_10093(direction));
            if (be instanceof class_1263 container) {
                return container;
            }
        }
        return null;
    }

    /**
     * Returns the first neighbouring sign that parses, even when its owner line is blank, so
     * callers check the owner themselves.
     */
    private static ParsedSign findLinkedShopSign(class_1937 level, class_2338 containerPos) {
        // Both halves of a double chest open the same inventory, so a sign beside either half links both.
        class_2680 state = level.method_8320(containerPos);
        class_2338[] halves = state.method_26204() instanceof class_2281 && state.method_11654(class_2281.field_10770) != class_2745.field_12569
                ? new class_2338[] {containerPos, containerPos.method_10093(class_2281.method_9758(state))} : new class_2338[] {containerPos};
        for (class_2338 half : halves) {
            for (class_2350 direction : ADJACENT_DIRECTIONS) {
                class_2586 be = level.method_8321(half.method_10093(direction));
                if (!(be instanceof class_2625 sign)) {
                    continue;
                }
                ParsedSign parsed = parse(sign);
                if (parsed != null) {
                    return parsed;
                }
            }
        }
        return null;
    }

    /**
     * Adds up the counts of stacks whose item is exactly this item across every slot; nothing else
     * the stacks carry is compared.
     */
    private static int countItems(class_1263 container, class_1792 item) {
        int total = 0;
        for (int i = 0; i < container.method_5439(); i++) {
            class_1799 stack = container.method_5438(i);
            if (stack.method_7960() || stack.method_7909() != item) {
                continue;
            }
            total += stack.method_7947();
        }
        return total;
    }

    /**
     * Takes up to requested items slot by slot with method_5434 and counts what each call actually
     * returned, so the result can be below requested. A container that is a class_2586 is marked
     * with method_5431 afterwards, even when nothing was taken.
     */
    private static int removeItems(class_1263 container, class_1792 item, int requested) {
        int removed = 0;
        int remaining = requested;

        for (int i = 0; i < container.method_5439() && remaining > 0; i++) {
            class_1799 stack = container.method_5438(i);
            if (stack.method_7960() || stack.method_7909() != item) {
                continue;
            }

            int take = Math.min(remaining, stack.method_7947());
            class_1799 extracted = container.method_5434(i, take);
            removed += extracted.method_7947();
            remaining -= extracted.method_7947();
        }

        if (container instanceof class_2586 be) {
            be.method_5431();
        }

        return removed;
    }

    /**
     * A tag that parses as a UUID is used as is. Any other text is looked up as a name through the
     * economy, and that lookup may return null.
     */
    private static UUID resolveOwnerUuid(EconomyManager eco, String ownerTag) {
        if (ownerTag == null || ownerTag.isBlank()) {
            return null;
        }
        try {
            return UUID.fromString(ownerTag);
        } catch (IllegalArgumentException ignored) {
        }

        return eco.tryResolveUuidByName(ownerTag);
    }

    /**
     * Compares the tag with the player's name and UUID string, ignoring case, then as a parsed
     * UUID, then through the economy's name lookup. A null or blank tag matches nobody. The parsed
     * check also accepts UUID text that differs from the player's canonical UUID string but parses
     * to the same value.
     */
    private static boolean isOwner(class_3222 player, String ownerTag) {
        if (ownerTag == null || ownerTag.isBlank()) {
            return false;
        }

        String playerName = IdentityCompat.of(player).name();
        if (ownerTag.equalsIgnoreCase(playerName)) {
            return true;
        }

        if (ownerTag.equalsIgnoreCase(player.method_5667().toString())) {
            return true;
        }

        try {
            UUID parsed = UUID.fromString(ownerTag);
            if (parsed.equals(player.method_5667())) {
                return true;
            }
        } catch (IllegalArgumentException ignored) {
        }

        // As a last step, a tag that the economy's name lookup resolves to this player's UUID also
        // counts as ownership.
        EconomyManager eco = GardaLin.getManager(player.method_51469().method_8503());
        UUID ownerId = eco.tryResolveUuidByName(ownerTag);
        return ownerId != null && ownerId.equals(player.method_5667());
    }

    /**
     * When built by parse, amount is at least 1 and ownerTag may be blank.
     */
    private record ParsedSign(IdentifierCompat.Id itemId, int amount, String ownerTag) {
    }

    /**
     * The dimension is kept as an identifier string so the tick handler can rebuild a registry key
     * from it.
     */
    private record SignKey(String dimension, class_2338 pos) {
    }

    /**
     * expiresAtTick uses the same method_8510 clock that both readers compare against.
     */
    private record PendingOwner(String ownerTag, long expiresAtTick) {
    }
}
