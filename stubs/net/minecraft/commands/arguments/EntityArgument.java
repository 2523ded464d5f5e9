// Stand-in for Minecraft's EntityArgument (the game can't be had here): players by name or by @a / @s / @p.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.literal("No player was found"));

    public record Selector(String text) {
    }

    public static EntityArgument players() {
        return new EntityArgument();
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String text = context.getArgument(name, Selector.class).text();
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = switch (text) {
            case "@a" -> List.copyOf(online);
            case "@s" -> source.getPlayer() != null ? List.of(source.getPlayer()) : List.of();
            // From the console @p takes the first online player, not the one nearest the source
            // position as in Minecraft.
            case "@p" -> source.getPlayer() != null ? List.of(source.getPlayer()) : online.stream().limit(1).toList();
            default -> online.stream().filter(p -> p.getName().getString().equalsIgnoreCase(text)).toList();
        };
        if (found.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String kind = reader.canRead() ? String.valueOf(reader.peek()) : "";
            // Only @a, @s and @p are read, with no bracketed options, while Minecraft also takes
            // @r and options in brackets.
            if (!List.of("a", "s", "p").contains(kind)) {
                reader.setCursor(start);
                throw new SimpleCommandExceptionType(() -> "Unknown selector type '@" + kind + "'").createWithContext(reader);
            }
            reader.skip();
            return new Selector("@" + kind);
        }
        String name = reader.readUnquotedString();
        // A UUID is not read as a player here, unlike Minecraft.
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw new SimpleCommandExceptionType(() -> "Invalid name or UUID").createWithContext(reader);
        }
        return new Selector(name);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        Stream<String> names = context.getSource() instanceof CommandSourceStack s
                ? s.getServer().getPlayerList().getPlayers().stream().map(p -> p.getName().getString()) : Stream.empty();
        return SharedSuggestionProvider.suggest(Stream.concat(Stream.of("@a", "@p", "@s"), names), builder);
    }
}
