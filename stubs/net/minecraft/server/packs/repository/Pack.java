// Stand-in for Minecraft's Pack (the game can't be had here): only the position a built-in pack is placed at.
package net.minecraft.server.packs.repository;

public final class Pack {
    public enum Position {
        TOP
    }
}
