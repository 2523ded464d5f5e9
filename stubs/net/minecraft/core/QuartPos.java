// Stand-in for Minecraft's QuartPos (the game can't be had here): plain, only what the mod calls.
package net.minecraft.core;

public final class QuartPos {
    public static int fromBlock(int block) {
        return block >> 2;
    }
}
