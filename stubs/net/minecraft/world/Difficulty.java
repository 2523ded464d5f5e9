// Stand-in for Minecraft's Difficulty (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world;

import java.util.Locale;

public enum Difficulty {
    NORMAL, HARD;

    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }
}
