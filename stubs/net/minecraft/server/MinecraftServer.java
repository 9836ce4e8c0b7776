// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

/** The integrated server: the overworld, the players, the commands and a task queue drained every tick. */
public class MinecraftServer implements Executor {
    private final Path saveDir;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
        class_5455 registries = new class_5455();
        // Only four enchantments exist here, whereas the real game loads many more from data.
        class_2378<class_1887> enchantments = new class_2378<>(class_7924.field_41265);
        enchantments.register("sharpness", new class_1887());
        enchantments.register("efficiency", new class_1887());
        enchantments.register("protection", new class_1887());
        enchantments.register("mending", new class_1887());
        registries.add(class_7924.field_41265, enchantments);
        // Only the overworld exists, whereas the real server also has the nether and the end.
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, registries));
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.method_9235(), new class_7157(), class_2170.class_5364.field_25421);
    }

    public Path method_27050(class_5218 path) {
        return saveDir.resolve(path.relativePath()).normalize();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    @Override
    public void execute(Runnable task) {
        // A task is always queued, even from the server thread, where the real server runs it at
        // once.
        tasks.add(task);
    }

    /** Starts the server (after the worlds loaded). */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** One tick: queued tasks, the worlds' clocks, then the end-of-tick listeners. */
    public void tick() {
        for (int n = tasks.size(); n > 0 && !tasks.isEmpty(); n--) {
            tasks.poll().run();
        }
        for (class_3218 world : worlds.values()) world.tickTime();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Stops the server: the stopping listeners run, then the players are gone. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        // Players are dropped without being saved or disconnected, and SERVER_STOPPED never fires,
        // unlike a real shutdown.
        playerManager.method_14571().clear();
    }

    /** A player joins the overworld. */
    public class_3222 join(UUID uuid, String name) {
        class_3222 player = new class_3222(worlds.get(class_1937.field_25179), uuid, name);
        playerManager.method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new net.fabricmc.fabric.api.networking.v1.PacketSender() {
        }, this);
        return player;
    }
}
