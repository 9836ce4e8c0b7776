// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.UUID;

/** Entity. */
public abstract class class_1297 {
    private final UUID uuid;
    private final String name;
    protected class_1937 world;
    private boolean sneaking;
    /** What the player looks at, set by the stand-in host; null when looking at the sky. */
    public class_3965 lookTarget;

    protected class_1297(UUID uuid, String name, class_1937 world) {
        this.uuid = uuid;
        this.name = name;
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        return lookTarget != null ? lookTarget : new class_3965(null, class_2350.field_11036, true);
    }
}
