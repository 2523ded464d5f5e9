// Stand-in for Minecraft's MobCategory (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE
}
