// Stand-in for Minecraft's LayeredRegistryAccess (the game can't be had here): only the type the mod's mixin names.
package net.minecraft.core;

public class LayeredRegistryAccess<T> {
}
