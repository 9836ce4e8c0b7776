// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.Optional;

/** RegistryEntry: a value held by a registry. */
public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    /** RegistryEntry.Reference. */
    record class_6883<T>(class_5321<T> method_40237, T comp_349) implements class_6880<T> {
        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(method_40237);
        }
    }
}
