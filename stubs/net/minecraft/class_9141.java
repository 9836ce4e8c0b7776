// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** PacketDecoder. */
@FunctionalInterface
public interface class_9141<I, T> {
    T decode(I buf);
}
