// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** ChestBlockEntity: 27 slots. */
public class class_2595 extends class_2586 implements class_1263 {
    private final List<class_1799> slots = new ArrayList<>(Collections.nCopies(27, class_1799.field_8037));

    public class_2595(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    @Override
    public int method_5439() {
        return slots.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slots.get(slot);
    }

    /**
     * Stores the stack as given; the game's chest also rolls pending loot first.
     */
    @Override
    public void method_5447(int slot, class_1799 stack) {
        slots.set(slot, stack);
    }
}
