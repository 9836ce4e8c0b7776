// Stand-in for Brigadier: the single-word string argument, written for GardaLin's stand-in game (not the real library).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.isEmpty()) {
            throw new CommandSyntaxException("Expected string");
        }
        for (int i = 0; i < word.length(); i++) {
            if (!isWordChar(word.charAt(i))) {
                throw new CommandSyntaxException("Invalid characters in word '" + word + "'");
            }
        }
        return word;
    }

    // Same character set as an unquoted word in the game's commands.
    private static boolean isWordChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                || c == '_' || c == '-' || c == '.' || c == '+';
    }
}
