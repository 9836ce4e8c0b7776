// Stand-in for Brigadier: a small working command dispatcher, written for GardaLin's stand-in game (not the real library).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Simplified: input is split on single spaces and every argument consumes exactly one word.
 * There is no suggestion, usage or redirect support.
 */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final RootNode<S> root = new RootNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs the command matching the input (without a leading "/") and returns its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        if (input.isEmpty()) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<CommandSyntaxException> parseErrors = new ArrayList<>();
        CommandNode<S> target = resolve(root, words, 0, source, arguments, parseErrors);
        if (target == null) {
            // Like the game: when exactly one argument failed to parse, report why.
            if (parseErrors.size() == 1) {
                throw parseErrors.get(0);
            }
            throw new CommandSyntaxException(UNKNOWN);
        }
        return target.getCommand().run(new CommandContext<>(source, arguments));
    }

    // Finds the node with a command that consumes all words, trying literals first, then arguments.
    private CommandNode<S> resolve(CommandNode<S> node, String[] words, int index, S source,
                                   Map<String, Object> arguments, List<CommandSyntaxException> parseErrors) {
        if (index == words.length) {
            return node.getCommand() != null ? node : null;
        }
        String word = words[index];
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> && child.getName().equals(word) && child.canUse(source)) {
                CommandNode<S> found = resolve(child, words, index + 1, source, arguments, parseErrors);
                if (found != null) {
                    return found;
                }
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) {
                continue;
            }
            Object value;
            try {
                value = argument.getType().parse(word);
            } catch (CommandSyntaxException e) {
                parseErrors.add(e);
                continue;
            }
            Object previous = arguments.put(argument.getName(), value);
            CommandNode<S> found = resolve(child, words, index + 1, source, arguments, parseErrors);
            if (found != null) {
                return found;
            }
            if (previous == null) {
                arguments.remove(argument.getName());
            } else {
                arguments.put(argument.getName(), previous);
            }
        }
        return null;
    }

    private static final class RootNode<S> extends CommandNode<S> {
        private RootNode() {
            super(null, null);
        }

        @Override
        public String getName() {
            return "";
        }
    }
}
