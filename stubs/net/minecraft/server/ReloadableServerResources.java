// Stand-in for Minecraft's ReloadableServerResources (the game can't be had here): plain, only what the mod calls.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;

public class ReloadableServerResources {
    private final RegistryAccess.Frozen registryAccess;

    public ReloadableServerResources(RegistryAccess.Frozen registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }
}
