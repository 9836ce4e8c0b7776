// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** ScreenPos. */
public record class_8029(int x, int y) {
}
