// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** PlayerEntity. */
public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    public class_1703 field_7512 = new class_1703();
    /** Messages the player was shown (chat, or the action bar when overlay), read by the stand-in host. */
    public final List<Message> messages = new ArrayList<>();

    protected class_1657(UUID uuid, String name, class_1937 world) {
        super(uuid, name, world);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.offHand;
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.method_5447(inventory.field_7545, stack);
        else inventory.offHand = stack;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(new Message(message, overlay));
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        return stack.method_7960() ? null : new class_1542(stack.method_7972());
    }

    /** A message and whether it went to the action bar. */
    public record Message(class_2561 text, boolean overlay) {
    }
}
