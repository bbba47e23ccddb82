// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console), with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import javax.annotation.Nullable;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable private final ServerPlayer player;
    private final String name;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, String name, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    /** getPlayerOrException: the player running the command; an error for the console */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException(() -> "A player is required to run this command here");
        return player;
    }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** hasPermission: permission level at least the given one */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** sendSuccess: tells the source; when broadcasting, a player's success is also logged to the console */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        tell(text);
        if (broadcastToAdmins && player != null) {
            server.m_213846_(Component.m_237113_("[" + name + ": " + text.getString() + "]"));
        }
    }

    /** sendFailure: tells the source about an error */
    public void m_81352_(Component message) { tell(message); }

    private void tell(Component message) {
        if (player != null) player.m_213846_(message);
        else server.m_213846_(message);
    }
}
