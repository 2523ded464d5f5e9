// Stand-in for Minecraft's TextColor (the game can't be had here): an RGB value, named when it is a ChatFormatting colour.
package net.minecraft.network.chat;

import com.mojang.serialization.DataResult;
import net.minecraft.ChatFormatting;

public record TextColor(int value, String name) {
    public static TextColor fromLegacyFormat(ChatFormatting f) {
        return new TextColor(f.getColor(), f.getName());
    }

    public static DataResult<TextColor> parseColor(String s) {
        if (s.startsWith("#")) {
            try {
                return DataResult.success(new TextColor(Integer.parseInt(s.substring(1), 16), null));
            } catch (NumberFormatException e) {
                return DataResult.error(() -> "Invalid color value: " + s);
            }
        }
        ChatFormatting f = ChatFormatting.getByName(s);
        return f != null && f.isColor() ? DataResult.success(fromLegacyFormat(f)) : DataResult.error(() -> "Invalid color name: " + s);
    }

    public String serialize() {
        return name != null ? name : String.format("#%06X", value);
    }
}
