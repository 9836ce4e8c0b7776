/*
 * Wires up the mod's client side. It registers receivers for five server payloads that open,
 * refresh or update screens. It registers two keybindings under one shared category, and a tick
 * callback turns their presses into request payloads. Each receiver does its screen work inside
 * the client's execute call. The static key fields are set during initialization and then read by
 * the tick callback.
 */
package com.gardalin.client;

import com.gardalin.client.gui.BulkBuyScreen;
import com.gardalin.client.gui.ClaimsScreen;
import com.gardalin.client.gui.EcoHelpScreen;
import com.gardalin.client.gui.ServerShopScreen;
import com.gardalin.network.payloads.BulkBuyOpenPayload;
import com.gardalin.network.payloads.BulkBuyRequestPayload;
import com.gardalin.network.payloads.ClaimsSyncPayload;
import com.gardalin.network.payloads.EcoHelpOpenPayload;
import com.gardalin.network.payloads.ServerShopBuyResultPayload;
import com.gardalin.network.payloads.ServerShopOpenPayload;
import com.gardalin.network.payloads.ServerShopRequestPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class GardaLinClient implements ClientModInitializer {

    /**
     * Category shared by both keybindings under the "gardalin:controls" id, so they are grouped
     * together.
     */
    private static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655("gardalin", "controls"));
    /**
     * Both key handles stay null until onInitializeClient registers them; the tick callback relies
     * on that having happened first.
     */
    private static class_304 bulkBuyKey;
    private static class_304 serverShopKey;

    @Override
    public void onInitializeClient() {
        // Receive bulk buy open screen data from server
        ClientPlayNetworking.registerGlobalReceiver(BulkBuyOpenPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // The price cache is filled from the same JSON before the screen opens, so
                    // anything reading the cache matches what the screen shows.
                    ServerShopPriceCache.updateFromFlatBuyPricesJson(payload.pricesJson());
                    context.client().method_1507(new BulkBuyScreen(payload.pricesJson()));
                })
        );

        ClientPlayNetworking.registerGlobalReceiver(ClaimsSyncPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 current = context.client().field_1755;
                    // An already open ClaimsScreen is updated in place instead of a second one
                    // being stacked on top of it.
                    if (current instanceof ClaimsScreen cs) {
                        cs.applySync(payload.dataJson(), payload.success(), payload.message());
                        return;
                    }
                    // The screen that was open when the sync arrived becomes the new screen's
                    // parent.
                    context.client().method_1507(new ClaimsScreen(payload.dataJson(), payload.success(), payload.message(), context.client().field_1755));
                })
        );

        // The payload's contents are not read; only its arrival opens the help screen, which is
        // parented to whatever screen was open.
        ClientPlayNetworking.registerGlobalReceiver(EcoHelpOpenPayload.TYPE, (payload, context) ->
                context.client().execute(() -> context.client().method_1507(new EcoHelpScreen(context.client().field_1755)))
        );

        ClientPlayNetworking.registerGlobalReceiver(ServerShopOpenPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Same caching step as for bulk buy, but it parses the server-shop JSON layout
                    // instead of a flat price list.
                    ServerShopPriceCache.updateFromServerShopJson(payload.dataJson());
                    context.client().method_1507(new ServerShopScreen(payload.dataJson()));
                })
        );

        ClientPlayNetworking.registerGlobalReceiver(ServerShopBuyResultPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_437 current = context.client().field_1755;
                    // A buy result only reaches an open ServerShopScreen; if another screen is
                    // showing or none is, the result is dropped.
                    if (current instanceof ServerShopScreen ss) {
                        ss.applyBuyResult(payload.success(), payload.newBalance(), payload.message());
                    }
                })
        );

        // Register keybindings
        bulkBuyKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.gardalin.bulk_buy",
                GLFW.GLFW_KEY_B,
                CATEGORY
        ));

        serverShopKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.gardalin.server_shop",
                GLFW.GLFW_KEY_O,
                CATEGORY
        ));

        // Check for key presses in client tick
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every press queued since the last tick. A press made with no player,
            // or with any screen open, is still consumed, so it never fires later.
            while (bulkBuyKey.method_1436()) {
                if (client.field_1724 != null && client.field_1755 == null) {
                    ClientPlayNetworking.send(new BulkBuyRequestPayload());
                }
            }
            while (serverShopKey.method_1436()) {
                if (client.field_1724 != null && client.field_1755 == null) {
                    ClientPlayNetworking.send(new ServerShopRequestPayload());
                }
            }
        });
    }
}
