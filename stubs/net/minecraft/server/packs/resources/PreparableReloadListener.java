// Stand-in for Minecraft's PreparableReloadListener (the game can't be had here): the server runs each listener over the packs in one go.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
