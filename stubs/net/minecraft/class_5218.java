// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** WorldSavePath. */
public record class_5218(String relativePath) {
    public static final class_5218 field_24188 = new class_5218(".");
}
