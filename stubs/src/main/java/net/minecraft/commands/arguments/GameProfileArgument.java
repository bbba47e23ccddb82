// Stand-in for Minecraft's GameProfileArgument: a player-name argument resolved to profiles when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    /** The name as typed, looked up only when the command runs. */
    public record Result(String name) {
        Collection<GameProfile> resolve(CommandSourceStack source) throws CommandSyntaxException {
            MinecraftServer server = source.m_81377_();
            ServerPlayer online = server.m_6846_().m_11255_(name);
            if (online != null) return List.of(online.m_36316_());
            Optional<GameProfile> known = server.m_129927_().m_10996_(name);
            if (known.isPresent()) return List.of(known.get());
            throw new CommandSyntaxException(() -> "Unknown player: " + name);
        }
    }

    /** gameProfile: the argument type (one name up to the next space) */
    public static GameProfileArgument m_94584_() { return new GameProfileArgument(); }

    /** getGameProfiles: the profiles named by the argument, from players online or known to the server */
    public static Collection<GameProfile> m_94590_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, Result.class).resolve(context.getSource());
    }

    @Override
    public Result parse(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return new Result(reader.getString().substring(start, reader.getCursor()));
    }
}
