// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.UUID;

/** ClientPlayerEntity. */
public class class_746 extends class_1657 {
    public class_746(class_638 world, UUID uuid, String name) {
        super(uuid, name, world);
    }
}
