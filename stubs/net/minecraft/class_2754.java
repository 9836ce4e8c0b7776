// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** EnumProperty. */
public final class class_2754<T extends Enum<T>> extends class_2769<T> {
}
