// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.List;

/** ContainerComponent: the items stored inside a container item (a shulker box). */
public final class class_9288 {
    private final List<class_1799> stacks;

    private class_9288(List<class_1799> stacks) {
        this.stacks = stacks.stream().map(class_1799::method_7972).toList();
    }

    public static class_9288 method_57493(List<class_1799> stacks) {
        return new class_9288(stacks);
    }

    public Iterable<class_1799> method_59714() {
        return stacks.stream().filter(s -> !s.method_7960()).map(class_1799::method_7972).toList();
    }
}
