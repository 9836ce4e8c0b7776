// Stand-in for Brigadier: the command syntax exception, written for GardaLin's stand-in game (not the real library).
package com.mojang.brigadier.exceptions;

/**
 * Simplified: the real exception carries an exception type, a rich message and a cursor
 * position; this one only carries a plain message string.
 */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
