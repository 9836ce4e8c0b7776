// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ServerWorld. */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_5455 registries) {
        super(key, registries);
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    /** One game tick of this world's clock. */
    public void tickTime() {
        time++;
    }
}
