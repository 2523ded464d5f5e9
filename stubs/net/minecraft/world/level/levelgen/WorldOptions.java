// Stand-in for Minecraft's WorldOptions (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.level.levelgen;

public record WorldOptions(long seed) {}
