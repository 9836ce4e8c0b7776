// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

/** BlockHitResult. */
public class class_3965 extends class_239 {
    private final class_2338 pos;
    private final class_2350 side;
    private final boolean missed;

    public class_3965(class_2338 pos, class_2350 side, boolean missed) {
        this.pos = pos;
        this.side = side;
        this.missed = missed;
    }

    public class_2338 method_17777() {
        return pos;
    }

    public class_2350 method_17780() {
        return side;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.field_1332;
    }
}
