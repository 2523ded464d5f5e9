// Stand-in for Minecraft's Heightmap (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG
    }
}
