// Stand-in for Brigadier's ArgumentCommandNode: a node whose word is parsed by an ArgumentType.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(name, command, requirement);
        this.type = type;
    }

    /** Parses one whole word; text the type leaves unread is an error. */
    public T parse(String word) throws CommandSyntaxException {
        StringReader reader = new StringReader(word);
        T value = type.parse(reader);
        if (reader.canRead()) {
            throw new CommandSyntaxException(() -> "Invalid argument '" + word + "' for " + getName());
        }
        return value;
    }
}
