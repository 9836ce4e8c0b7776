// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** PlayerManager: the online players and the operator list. */
public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) return player;
        }
        return null;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_5477().getString().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public boolean method_14569(class_11560 entry) {
        return operators.contains(entry.id());
    }

    /**
     * Only records the id; the game also stores a permission level and resends the online player's
     * commands.
     */
    public void method_14582(class_11560 entry) {
        operators.add(entry.id());
    }
}
