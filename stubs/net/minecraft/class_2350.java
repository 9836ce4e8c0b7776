// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** Direction. */
public enum class_2350 {
    field_11033(0, -1, 0), // down
    field_11036(0, 1, 0), // up
    field_11043(0, 0, -1), // north
    field_11035(0, 0, 1), // south
    field_11039(-1, 0, 0), // west
    field_11034(1, 0, 0); // east

    final int dx;
    final int dy;
    final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
