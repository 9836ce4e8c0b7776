package com.gardalin.delivery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;

/** Items waiting for a player in the Claims UI, per player, in arrival order. */
public final class DeliveryStore {
    private final Map<UUID, List<class_1799>> deliveries = new HashMap<>();

    public void addDelivery(UUID player, class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        deliveries.computeIfAbsent(player, k -> new ArrayList<>()).add(stack.method_7972());
    }

    public List<class_1799> getDeliveries(UUID player) {
        return deliveries.getOrDefault(player, List.of());
    }

    // Removes that very stack (callers pass a stack taken from getDeliveries).
    public void removeDelivery(UUID player, class_1799 stack) {
        List<class_1799> list = deliveries.get(player);
        if (list == null) return;
        list.removeIf(s -> s == stack);
        if (list.isEmpty()) deliveries.remove(player);
    }

    public Map<UUID, List<class_1799>> all() {
        return deliveries;
    }
}
