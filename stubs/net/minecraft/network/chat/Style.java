// Stand-in for Minecraft's Style (the game can't be had here): colour and the five format flags (null = not set).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Only colour and the five format flags are kept; Minecraft's Style also carries click and hover
 * events, insertion text and font.
 */
public record Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    public boolean isEmpty() {
        return equals(EMPTY);
    }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case ITALIC -> new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET -> EMPTY;
            default -> new Style(TextColor.fromLegacyFormat(f), bold, italic, underlined, strikethrough, obfuscated);
        };
    }
}
