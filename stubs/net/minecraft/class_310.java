// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/** MinecraftClient: the one client of this JVM, its window size, screen, world and player. */
public class class_310 implements Executor {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public final File field_1697;
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final int width;
    private final int height;

    public class_310(File runDirectory, int width, int height) {
        this.field_1697 = runDirectory;
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One client tick: queued tasks, then the end-of-tick listeners. */
    public void tick() {
        for (int n = tasks.size(); n > 0 && !tasks.isEmpty(); n--) {
            tasks.poll().run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
