// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** World: block states and block entities by position, a clock and the data-driven registries. */
public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("overworld"));

    private final class_5321<class_1937> key;
    private final class_5455 registries;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    long time;

    protected class_1937(class_5321<class_1937> key, class_5455 registries) {
        this.key = key;
        this.registries = registries;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_5455 method_30349() {
        return registries;
    }

    public long method_8510() {
        return time;
    }

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246_air());
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** Sets a block; a new block's block entity (if it has one) is created fresh, the same block keeps its own. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        // The game's setBlockState returns false when nothing changes; this stub always returns
        // true.
        if (blockEntities.containsKey(pos) && method_8320(pos).method_26204() == state.method_26204()) {
            states.put(pos, state);
            return true;
        }
        blockEntities.remove(pos);
        if (state.method_26204() == class_2246_air().method_26204()) {
            states.remove(pos);
            return true;
        }
        states.put(pos, state);
        class_2586 blockEntity = state.method_26204().method_10123(pos, state);
        if (blockEntity != null) {
            blockEntity.world = this;
            blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    /**
     * Empty here; the game's updateListeners passes the block change on to its listeners.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    /** Takes over the blocks of the same world from before a restart (the stand-in keeps worlds in memory). */
    public void loadFrom(class_1937 saved) {
        states.putAll(saved.states);
        time = saved.time;
        saved.blockEntities.forEach((pos, blockEntity) -> {
            blockEntity.world = this;
            blockEntities.put(pos, blockEntity);
        });
    }

    private static class_2680 class_2246_air() {
        return class_7923.field_41175.method_63535(class_2960.method_60654("air")).method_9564();
    }
}
