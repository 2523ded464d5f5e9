// Stand-in for Minecraft's RegistryLayer (the game can't be had here): only the type the mod's mixin names.
package net.minecraft.server;

public enum RegistryLayer {
}
