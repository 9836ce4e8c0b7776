// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.Map;

/** Block. */
public class class_2248 {
    final boolean replaceable;
    private final class_2680 defaultState;

    public class_2248() {
        this(false);
    }

    /** A replaceable block (air, grass) gives way to a block placed on it. */
    class_2248(boolean replaceable) {
        this.replaceable = replaceable;
        this.defaultState = new class_2680(this, defaultValues());
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /** BlockEntityProvider.createBlockEntity: null for blocks without one. */
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return null;
    }

    /** The default state's property values. */
    Map<class_2769<?>, Comparable<?>> defaultValues() {
        return Map.of();
    }
}
