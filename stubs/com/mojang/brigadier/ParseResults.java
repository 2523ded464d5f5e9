// Stand-in for Brigadier's ParseResults (the library can't be had here): how far a line was parsed, and why it stopped.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds flat node and range lists rather than Brigadier's CommandContextBuilder, and has no public
 * getters, so only this package reads it.
 */
public class ParseResults<S> {
    final S source;
    final String input;
    final List<CommandNode<S>> nodes;
    final List<int[]> ranges;
    final Map<String, Object> arguments;
    final StringReader reader;
    final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    ParseResults(S source, String input, List<CommandNode<S>> nodes, List<int[]> ranges, Map<String, Object> arguments,
                 StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.source = source;
        this.input = input;
        this.nodes = nodes;
        this.ranges = ranges;
        this.arguments = arguments;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    ParseResults<S> then(CommandNode<S> node, int start, StringReader reader, Map<String, Object> arguments) {
        List<CommandNode<S>> n = new ArrayList<>(nodes);
        n.add(node);
        List<int[]> r = new ArrayList<>(ranges);
        r.add(new int[] {start, reader.getCursor()});
        return new ParseResults<>(source, input, n, r, arguments, reader, Map.of());
    }

    ParseResults<S> failed(StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        return new ParseResults<>(source, input, nodes, ranges, arguments, reader, exceptions);
    }
}
