// Stand-in for Minecraft's PackType (the game can't be had here): resource packs versus data packs.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES, SERVER_DATA
}
