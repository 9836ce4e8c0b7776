/*
 * Registers the /eco command tree and runs each subcommand for the player who typed it. The screen
 * subcommands (help, servershop, bulkbuy, orders claim) pass the player to a ModNetworking opener
 * and report when it returns false. bal, pay and daily act on the EconomyManager that
 * GardaLin.getManager holds for this server. autosell add and remove pass the container block the
 * player is looking at to the manager's auto-sell object. Each handler returns 1 on success and 0
 * after sending the player a red message.
 */
package com.gardalin;

import com.gardalin.network.ModNetworking;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

/** The /eco command tree. */
public final class EcoCommands {
    private EcoCommands() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Bare /eco and /eco help both open the help screen. pay takes a one-word name and then an
        // amount of at least 1, so zero or negative amounts fail at parsing and never reach pay.
        // orders and autosell have no command of their own, so only their children run.
        dispatcher.register(class_2170.method_9247("eco")
                .executes(ctx -> open(ctx, ModNetworking::sendOpenEcoHelp))
                .then(class_2170.method_9247("help").executes(ctx -> open(ctx, ModNetworking::sendOpenEcoHelp)))
                .then(class_2170.method_9247("bal").executes(EcoCommands::balance))
                .then(class_2170.method_9247("pay")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1)).executes(EcoCommands::pay))))
                .then(class_2170.method_9247("daily").executes(EcoCommands::daily))
                .then(class_2170.method_9247("servershop").executes(ctx -> open(ctx, ModNetworking::sendOpenServerShop)))
                .then(class_2170.method_9247("bulkbuy").executes(ctx -> open(ctx, ModNetworking::sendOpenBulkBuySafe)))
                .then(class_2170.method_9247("orders")
                        .then(class_2170.method_9247("claim").executes(ctx -> open(ctx, ModNetworking::sendOpenClaims))))
                .then(class_2170.method_9247("autosell")
                        .then(class_2170.method_9247("add").executes(ctx -> autoSell(ctx, true)))
                        .then(class_2170.method_9247("remove").executes(ctx -> autoSell(ctx, false)))));
    }

    /**
     * A false result from the opener is reported as the client mod being missing. The command then
     * returns 0 and opens nothing.
     */
    private static int open(CommandContext<class_2168> ctx, Predicate<class_3222> opener) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        if (!opener.test(player)) {
            player.method_64398(class_2561.method_43470("This screen needs the GardaLin client mod.").method_27692(class_124.field_1061));
            return 0;
        }
        return 1;
    }

    private static int balance(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        // The manager comes from the per-server map in GardaLin, which holds nothing for a server
        // until its SERVER_STARTED callback has run.
        long balance = GardaLin.getManager(ctx.getSource().method_9211()).getBalance(player.method_5667(), true);
        player.method_64398(class_2561.method_43470("Balance: " + GardaLin.formatMoney(balance)).method_27692(class_124.field_1060));
        return 1;
    }

    private static int pay(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        EconomyManager eco = GardaLin.getManager(ctx.getSource().method_9211());
        String targetName = StringArgumentType.getString(ctx, "player");
        long amount = LongArgumentType.getLong(ctx, "amount");
        // The target is found by name through the manager, so they don't need to be online. An
        // unknown name stops the command before any money moves.
        UUID target = eco.tryResolveUuidByName(targetName);
        if (target == null) {
            player.method_64398(class_2561.method_43470("Player not found: " + targetName).method_27692(class_124.field_1061));
            return 0;
        }
        // Money is taken from the payer before it is added to the target. If the charge fails,
        // neither balance changes and the target gets nothing.
        if (!eco.removeMoney(player.method_5667(), amount)) {
            player.method_64398(class_2561.method_43470("Not enough balance.").method_27692(class_124.field_1061));
            return 0;
        }
        eco.addMoney(target, amount);
        player.method_64398(class_2561.method_43470("Paid " + GardaLin.formatMoney(amount) + " to " + targetName + ".").method_27692(class_124.field_1060));
        // Only an online receiver is told, since the player-list lookup gives null otherwise. The
        // payment has already been made either way.
        class_3222 online = ctx.getSource().method_9211().method_3760().method_14602(target);
        if (online != null) {
            online.method_64398(class_2561.method_43470("Received " + GardaLin.formatMoney(amount) + " from "
                    + player.method_5477().getString() + ".").method_27692(class_124.field_1060));
        }
        return 1;
    }

    private static int daily(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        // A false result from the claim is reported as already claimed today, and no success
        // message is sent.
        if (!GardaLin.getManager(ctx.getSource().method_9211()).tryClaimDailyReward(player.method_5667())) {
            player.method_64398(class_2561.method_43470("Daily reward already claimed today.").method_27692(class_124.field_1061));
            return 0;
        }
        // The amount shown is read again from EconomyConfig. It is not a value returned by the
        // claim.
        player.method_64398(class_2561.method_43470("Daily reward: " + GardaLin.formatMoney(EconomyConfig.get().dailyReward))
                .method_27692(class_124.field_1060));
        return 1;
    }

    // The container block the player looks at (a short ray cast).
    private static int autoSell(CommandContext<class_2168> ctx, boolean add) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        // Casts a ray 5 blocks along the player's view to find the targeted block.
        class_239 hit = player.method_5745(5.0D, 0.0F, false);
        // The hit must be a block hit whose type is the block-hit type, so a miss is rejected. The
        // block entity at that position must also be a class_1263. Otherwise nothing changes and
        // the command returns 0.
        if (!(hit instanceof class_3965 blockHit) || hit.method_17783() != class_239.class_240.field_1332
                || !(player.method_51469().method_8321(blockHit.method_17777()) instanceof class_1263)) {
            player.method_64398(class_2561.method_43470("Look at a chest or container first.").method_27692(class_124.field_1061));
            return 0;
        }
        EconomyManager eco = GardaLin.getManager(ctx.getSource().method_9211());
        // This method sends no message on success. Any feedback for add or remove comes from the
        // auto-sell object.
        if (add) {
            eco.getAutoSell().add(player, blockHit.method_17777());
        } else {
            eco.getAutoSell().remove(player, blockHit.method_17777());
        }
        return 1;
    }
}
