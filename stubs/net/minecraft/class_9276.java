// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.List;

/** BundleContentsComponent: the items inside a bundle. */
public final class class_9276 {
    private final List<class_1799> stacks;

    private class_9276(List<class_1799> stacks) {
        this.stacks = stacks.stream().map(class_1799::method_7972).toList();
    }

    public boolean method_57429() {
        return stacks.isEmpty();
    }
}
