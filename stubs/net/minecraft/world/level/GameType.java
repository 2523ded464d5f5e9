// Stand-in for Minecraft's GameType (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
