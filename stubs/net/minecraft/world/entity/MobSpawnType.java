// Stand-in for Minecraft's MobSpawnType (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, SPAWNER
}
