// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** HitResult. */
public abstract class class_239 {
    public abstract class_240 method_17783();

    /** HitResult.Type. */
    public enum class_240 {
        field_1333, // miss
        field_1332 // block
    }
}
