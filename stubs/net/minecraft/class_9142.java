// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** PacketEncoder. */
@FunctionalInterface
public interface class_9142<O, T> {
    void encode(O buf, T value);
}
