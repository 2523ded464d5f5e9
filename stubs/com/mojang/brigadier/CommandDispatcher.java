// Stand-in for Brigadier's CommandDispatcher (the library can't be had here): registers command trees, parses, runs and completes typed lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(() -> "Unknown or incomplete command, see below for error");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(() -> "Incorrect argument for command");
    private static final SimpleCommandExceptionType SEPARATOR = new SimpleCommandExceptionType(() -> "Expected whitespace to end one argument, but found trailing data");
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /**
     * Returns the root's child with that name, whereas Brigadier returns the node it has just
     * built.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Runs only the last parsed node's command and passes its return straight back; there are no
     * redirects, forks or result consumers as in Brigadier.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.reader.canRead()) {
            if (parse.exceptions.size() == 1) throw parse.exceptions.values().iterator().next();
            throw (parse.nodes.isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(parse.reader);
        }
        Command<S> command = parse.nodes.isEmpty() ? null : parse.nodes.get(parse.nodes.size() - 1).getCommand();
        if (command == null) throw UNKNOWN_COMMAND.createWithContext(parse.reader);
        return command.run(new CommandContext<>(parse.source, parse.arguments));
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new ParseResults<>(source, command, List.of(), List.of(), Map.of(), null, Map.of()));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, ParseResults<S> sofar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(sofar.source)) continue;
            StringReader reader = new StringReader(original);
            Map<String, Object> args = new HashMap<>(sofar.arguments);
            // Only CommandSyntaxException is caught here; Brigadier also turns a RuntimeException
            // thrown while parsing into a syntax error, but here it propagates.
            try {
                child.parse(reader, args);
                if (reader.canRead() && reader.peek() != ' ') throw SEPARATOR.createWithContext(reader);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ParseResults<S> p = sofar.then(child, original.getCursor(), reader, args);
            if (reader.canRead(2)) {
                reader.skip();
                p = parseNodes(child, reader, p);
            }
            potentials.add(p);
        }
        if (potentials.isEmpty()) return sofar.failed(original, errors);
        potentials.sort(Comparator.comparing((ParseResults<S> p) -> p.reader.canRead()).thenComparing(p -> !p.exceptions.isEmpty()));
        return potentials.get(0);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int cursor = parse.input.length(), start = 0;
        CommandNode<S> parent = root;
        for (int i = 0; i < parse.nodes.size(); i++) {
            int[] range = parse.ranges.get(i);
            if (range[1] >= cursor) {
                start = range[0];
                break;
            }
            parent = parse.nodes.get(i);
            start = range[1] + 1;
        }
        CommandContext<S> context = new CommandContext<>(parse.source, parse.arguments);
        Map<String, Suggestion> all = new TreeMap<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.source)) continue;
            try {
                // Each node's suggestions are awaited at once with join, not combined
                // asynchronously as in Brigadier; if two share a text, the first is kept.
                child.listSuggestions(context, new SuggestionsBuilder(parse.input, start)).join().getList().forEach(s -> all.putIfAbsent(s.text(), s));
            } catch (CommandSyntaxException ignored) {
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>(all.values())));
    }
}
