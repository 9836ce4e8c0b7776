// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.Map;

/** ChestBlock. Stand-in chests all face north, so the halves of a double chest stand east and west of each other. */
public class class_2281 extends class_2248 {
    public static final class_2754<class_2745> field_10770 = new class_2754<>();

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_2595(pos, state);
    }

    @Override
    Map<class_2769<?>, Comparable<?>> defaultValues() {
        return Map.of(field_10770, class_2745.field_12569);
    }

    /** getFacing: where the other half of a double chest stands (left half: east, clockwise from north). */
    public static class_2350 method_9758(class_2680 state) {
        return state.method_11654(field_10770) == class_2745.field_12574 ? class_2350.field_11034 : class_2350.field_11039;
    }

    public static class_1263 method_17458(class_2281 block, class_2680 state, class_1937 world, class_2338 pos, boolean ignoreBlocked) {
        // Only this half, and ignoreBlocked is ignored; the game joins double chests.
        return world.method_8321(pos) instanceof class_2595 chest ? chest : null;
    }
}
