// Stand-in for Brigadier: the argument parser interface, written for GardaLin's stand-in game (not the real library).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Simplified: the real interface reads from a StringReader; this one parses exactly one space-free word. */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
