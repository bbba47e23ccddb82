// Stand-in for Brigadier's CommandSyntaxException: a parse or command error carrying a Message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        super(message.getString());
        this.message = message;
    }

    /** The message as built (a Component when Minecraft code made it). */
    public Message getRawMessage() { return message; }
}
