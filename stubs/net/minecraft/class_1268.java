// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** Hand. */
public enum class_1268 {
    field_5808, // main hand
    field_5810 // off hand
}
