// Stand-in for Brigadier's StringArgumentType: string arguments (only the single-word form is used).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    /** One word of letters, digits and _ - . + */
    public static StringArgumentType word() { return new StringArgumentType(); }

    /** The string parsed for the named argument. */
    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) {
        return reader.readUnquotedString();
    }
}
