// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** Property: one named value of a block state. */
public abstract class class_2769<T extends Comparable<T>> {
}
