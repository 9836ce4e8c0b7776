// Stand-in for Fabric API / Fabric Loader, GardaLin's stand-in game: not the real library.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /** Adds the binding to the game's controls and returns it. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        class_304.ALL.add(keyBinding);
        return keyBinding;
    }
}
