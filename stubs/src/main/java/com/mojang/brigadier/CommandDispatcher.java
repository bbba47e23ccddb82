// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes that parses and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    /** Adds a top-level literal and its subtree. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the space-separated input (no leading slash) and runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        for (String word : input.trim().split(" +")) node = step(node, word, source, args);
        if (node.getCommand() == null) throw unknown();
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    // The child matching word: literal children first, then argument children.
    private CommandNode<S> step(CommandNode<S> node, String word, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().equals(word) && child.canUse(source)) return child;
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> arg) || !child.canUse(source)) continue;
            try {
                args.put(arg.getName(), arg.parse(word));
                return arg;
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = e;
            }
        }
        throw failure != null ? failure : unknown();
    }

    private static CommandSyntaxException unknown() {
        return new CommandSyntaxException(() -> "Unknown or incomplete command");
    }
}
