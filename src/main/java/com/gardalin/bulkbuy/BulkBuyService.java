/*
 * Buys items for players in two phases: preview prices and totals a request list, while start
 * queues those entries as a per-player job that tick works through one entry at a time. Each entry
 * is charged its unit buy price times its quantity. The items are then given out in chunks, and
 * any chunk the inventory refuses goes to the shop's delivery store. All public methods are
 * synchronized, so the jobs map and each Job are only touched under that lock.
 */
package com.gardalin.bulkbuy;

import com.gardalin.EconomyManager;
import com.gardalin.GardaLin;
import com.gardalin.util.ChatCompat;
import com.gardalin.util.IdentifierCompat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class BulkBuyService {
    /**
     * This is the minimum gap between two processed entries of the same job; if tick runs less
     * often, the tick interval sets the pace instead.
     */
    private static final long DELAY_MS = 300L;

    private final EconomyManager eco;
    /**
     * Each player UUID has at most one job, and start replaces any job already queued for that
     * player.
     */
    private final Map<UUID, Job> jobs = new HashMap<>();

    public BulkBuyService(EconomyManager eco) {
        this.eco = eco;
    }

    public record PreviewLine(String name, String itemId, int quantity, long unitPrice, long partialPrice) {}
    public record Preview(List<PreviewLine> lines, long totalPrice) {}

    /**
     * The whole preview fails with IllegalArgumentException on the first unknown or non-buyable
     * item, while processOne only skips such an entry. A unit price of 5 with quantity 64 gives a
     * line of 320, which is added to totalPrice. Overflow in either step throws
     * ArithmeticException to the caller.
     */
    public synchronized Preview preview(List<BulkBuyModels.RequestEntry> input) {
        List<PreviewLine> lines = new ArrayList<>();
        long total = 0;

        for (BulkBuyModels.RequestEntry e : input) {
            class_1792 item = lookup(e.itemId());
            if (item == null) {
                throw new IllegalArgumentException("Item not found: " + e.itemId());
            }
            class_1799 stack = new class_1799(item);
            Long unit = eco.getPrices().getUnitBuy(stack);
            if (unit == null || unit <= 0L) {
                throw new IllegalArgumentException("Item cannot be bought: " + e.itemId());
            }

            long partial = Math.multiplyExact(unit, e.quantity());
            lines.add(new PreviewLine(new class_1799(item).method_7964().getString(), e.itemId().toString(), e.quantity(), unit, partial));
            total = Math.addExact(total, partial);
        }

        return new Preview(lines, total);
    }

    public synchronized void start(class_3222 player, List<BulkBuyModels.RequestEntry> entries) {
        // The entries are copied into a new deque, so later changes to the caller's list do not
        // affect the queue.
        jobs.put(player.method_5667(), new Job(new ArrayDeque<>(entries), System.currentTimeMillis()));
        player.method_64398(class_2561.method_43470("Bulk buy started with " + entries.size() + " entries.").method_27692(class_124.field_1060));
    }

    public synchronized void tick() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<UUID, Job>> it = jobs.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<UUID, Job> e = it.next();
            class_3222 p = eco.getServer().method_3760().method_14602(e.getKey());
            // When the UUID lookup returns null, the job is dropped and its remaining entries are
            // never bought.
            if (p == null) {
                it.remove();
                continue;
            }

            Job job = e.getValue();
            // Each job advances at most one entry per DELAY_MS, however often tick runs.
            if (now - job.lastRunMs < DELAY_MS) continue;
            job.lastRunMs = now;

            BulkBuyModels.RequestEntry next = job.queue.poll();
            // The finished message arrives on the first run after the queue empties, one delay
            // after the last purchase.
            if (next == null) {
                p.method_64398(class_2561.method_43470("Bulk buy finished.").method_27692(class_124.field_1060));
                it.remove();
                continue;
            }

            processOne(p, next);
        }
    }

    /**
     * Prices are read again here, so the charge can differ from what preview showed. Money is
     * taken before any items are given.
     */
    private void processOne(class_3222 player, BulkBuyModels.RequestEntry e) {
        try {
            class_1792 item = lookup(e.itemId());
            if (item == null) {
                player.method_64398(class_2561.method_43470("Skipped unknown item: " + e.itemId()).method_27692(class_124.field_1061));
                return;
            }

            class_1799 sample = new class_1799(item);
            Long unit = eco.getPrices().getUnitBuy(sample);
            if (unit == null || unit <= 0L) {
                player.method_64398(class_2561.method_43470("Skipped non-buyable item: " + e.itemId()).method_27692(class_124.field_1061));
                return;
            }

            // multiplyExact runs before removeMoney, so an overflowing entry is caught below and
            // skipped without charging the player.
            long total = Math.multiplyExact(unit, e.quantity());
            if (!eco.removeMoney(player.method_5667(), total)) {
                player.method_64398(class_2561.method_43470("Insufficient balance for " + e.quantity() + "x " + new class_1799(item).method_7964().getString()).method_27692(class_124.field_1061));
                return;
            }

            int remaining = e.quantity();
            int maxStack = item.method_7882();
            boolean stored = false;
            // The quantity is split into stacks of at most maxStack; for example, 150 with a
            // maximum of 64 gives 64, 64 and 22.
            while (remaining > 0) {
                int give = Math.min(maxStack, remaining);
                class_1799 giveStack = new class_1799(item, give);
                if (!player.method_31548().method_7394(giveStack)) {
                    eco.getShop().addDelivery(player.method_5667(), giveStack);
                    stored = true;
                }
                remaining -= give;
            }

            player.method_64398(class_2561.method_43470("Bought " + e.quantity() + "x " + new class_1799(item).method_7964().getString() + " for " + GardaLin.formatMoney(total)).method_27692(class_124.field_1054));
            if (stored) {
                class_2558 ev = ChatCompat.runCommandEvent("/eco orders claim");
                // The clickable claim notice is sent only when a run-command event could be built.
                if (ev != null) {
                    player.method_64398(class_2561.method_43470("Some items stored (inventory full). ")
                            .method_27692(class_124.field_1065)
                            .method_10852(class_2561.method_43470("[Claim]").method_27694(s -> s.method_30938(true).method_10977(class_124.field_1060).method_10958(ev))));
                }
            }
        } catch (ArithmeticException ex) {
            player.method_64398(class_2561.method_43470("Skipped overflow entry: " + e.itemId()).method_27692(class_124.field_1061));
        }
    }

    /**
     * Returns null instead of throwing when the id is not in the registry, and both callers check
     * for that.
     */
    private class_1792 lookup(IdentifierCompat.Id id) {
        return IdentifierCompat.registryGetOptional(class_7923.field_41178, id).orElse(null);
    }

    private static final class Job {
        final ArrayDeque<BulkBuyModels.RequestEntry> queue;
        long lastRunMs;

        Job(ArrayDeque<BulkBuyModels.RequestEntry> queue, long lastRunMs) {
            this.queue = queue;
            // Backdate so the first entry runs on the next tick
            this.lastRunMs = lastRunMs - DELAY_MS;
        }
    }
}
