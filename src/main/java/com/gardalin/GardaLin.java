/*
 * Sets up the mod when it initializes: it registers network receivers, sign-shop handling and the
 * /eco commands. It also ties one EconomyManager to each running server. The manager is created on
 * SERVER_STARTED, ticked at the end of each server tick, and removed and saved on SERVER_STOPPING.
 * getManager reads the same map, so it gives null outside that window.
 */
package com.gardalin;

import com.gardalin.network.ModNetworking;
import com.gardalin.shop.SignShopHandler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public final class GardaLin implements ModInitializer {
    public static final Logger LOGGER = Logger.getLogger("gardalin");

    /**
     * Holds one manager per server instance. Removing the entry on stop means a stopped server is
     * no longer ticked.
     */
    private static final Map<MinecraftServer, EconomyManager> MANAGERS = new HashMap<>();

    @Override
    public void onInitialize() {
        ModNetworking.registerServerReceivers();
        SignShopHandler.register();
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> EcoCommands.register(dispatcher));

        ServerLifecycleEvents.SERVER_STARTED.register(server -> MANAGERS.put(server, EconomyManager.open(server)));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            EconomyManager eco = MANAGERS.remove(server);
            if (eco != null) {
                eco.save();
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            EconomyManager eco = MANAGERS.get(server);
            if (eco != null) {
                eco.tick();
            }
        });
        // getManager is used here without a null check, so this relies on SERVER_STARTED having
        // run before any player joins.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> getManager(server).recordName(handler.field_14140));
    }

    public static EconomyManager getManager(MinecraftServer server) {
        return MANAGERS.get(server);
    }

    public static String formatMoney(long amount) {
        // Locale.US groups digits with commas, so 1234567 gives "$1,234,567" and -50 gives "$-50".
        return "$" + String.format(Locale.US, "%,d", amount);
    }
}
