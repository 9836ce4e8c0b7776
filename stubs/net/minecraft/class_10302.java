// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** SlotDisplay: what a recipe slot shows. */
public interface class_10302 {
    List<class_1799> method_64738(class_10352 context);

    default class_1799 method_64742(class_10352 context) {
        List<class_1799> stacks = method_64738(context);
        return stacks.isEmpty() ? class_1799.field_8037 : stacks.getFirst();
    }

    /** SlotDisplay.StackSlotDisplay: one stack. */
    record class_10307(class_1799 stack) implements class_10302 {
        @Override
        public List<class_1799> method_64738(class_10352 context) {
            return List.of(stack.method_7972());
        }
    }

    /** SlotDisplay.CompositeSlotDisplay: any of several displays (as a tag shows). */
    record class_10304(List<class_10302> contents) implements class_10302 {
        @Override
        public List<class_1799> method_64738(class_10352 context) {
            List<class_1799> out = new ArrayList<>();
            for (class_10302 display : contents) out.addAll(display.method_64738(context));
            return out;
        }
    }
}
