// Stand-in for Brigadier's Suggestion (the library can't be had here): a text to put at a position of the line.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String text) {
    public String getText() {
        return text;
    }
}
