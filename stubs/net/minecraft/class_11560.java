// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.UUID;

/** PlayerConfigEntry: a player's id and name, as in the operator list. */
public record class_11560(UUID id, String name) {
}
