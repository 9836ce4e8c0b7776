// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** ScreenHandler: the open container menu (the player's own inventory here). */
public class class_1703 {
    public void method_7623() {
    }
}
