// Stand-in for Minecraft's Font (the game can't be had here): fixed 6 px per character, word wrapping by that width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) {
        // Counts every char as 6 px, while Minecraft sums each glyph's own advance, so narrow
        // letters such as i measure less there.
        return 6 * text.length();
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public List<Component> split(Component text, int maxWidth) {
        List<Component> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && width(next) > maxWidth) {
                    lines.add(Component.literal(line));
                    next = word;
                }
                line = next;
            }
            lines.add(Component.literal(line));
        }
        return lines;
    }
}
