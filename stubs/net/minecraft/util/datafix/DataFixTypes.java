// Stand-in for Minecraft's DataFixTypes (the game can't be had here): plain, only what the mod calls.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
