// Stand-in for Minecraft's WorldOpenFlows (the game can't be had here): starts the integrated server and joins it.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.WorldData;

public class WorldOpenFlows {
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void createLevelFromExistingSettings(LevelStorageSource.LevelStorageAccess access, ReloadableServerResources serverResources,
                                                LayeredRegistryAccess<RegistryLayer> registries, WorldData worldData) {
        // The server resources and registries are ignored here, though Minecraft passes both into
        // its world load.
        MinecraftServer server = new MinecraftServer(access, worldData);
        server.startServer();
        minecraft.join(server);
        server.login(minecraft.userName, true);
        minecraft.player.mirror();
    }
}
