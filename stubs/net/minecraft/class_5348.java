// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** StringVisitable: text that can be read as a plain string. */
public interface class_5348 {
    String getString();
}
