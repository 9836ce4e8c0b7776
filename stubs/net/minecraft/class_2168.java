// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.function.Consumer;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

/** ServerCommandSource: who runs a command (a player, or the console when player is null). */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final Consumer<class_2561> console;

    public class_2168(MinecraftServer server, class_3222 player, Consumer<class_2561> console) {
        this.server = server;
        this.player = player;
        this.console = console;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_45068(class_2561 message) {
        if (player != null) player.method_64398(message);
        else console.accept(message);
    }

    public void method_9213(class_2561 message) {
        method_45068(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }
}
