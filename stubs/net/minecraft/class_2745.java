// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** ChestType: single, left, right. */
public enum class_2745 {
    field_12569,
    field_12574,
    field_12571
}
