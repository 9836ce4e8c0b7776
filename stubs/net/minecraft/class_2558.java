// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** ClickEvent. */
public interface class_2558 {
    /** ClickEvent.RunCommand. */
    record class_10609(String comp_3506) implements class_2558 {
    }
}
