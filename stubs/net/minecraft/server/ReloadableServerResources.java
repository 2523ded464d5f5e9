// Stand-in for Minecraft's ReloadableServerResources (the game can't be had here): plain, only what the mod calls.
package net.minecraft.server;

public class ReloadableServerResources {
}
