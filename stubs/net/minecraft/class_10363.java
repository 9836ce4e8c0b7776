// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** SlotDisplayContexts. */
public final class class_10363 {
    private class_10363() {
    }

    public static class_10352 method_65008(class_1937 world) {
        return new class_10352(world);
    }
}
