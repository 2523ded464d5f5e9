// Stand-in for NeoForge's AddReloadListenerEvent (the loader can't be had here): plain, only what the mod calls.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    private final RegistryAccess registryAccess;

    /**
     * serverResources is ignored here, while NeoForge's event keeps it and returns it from
     * getServerResources.
     */
    public AddReloadListenerEvent(ReloadableServerResources serverResources, RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    public List<PreparableReloadListener> getListeners() {
        return List.copyOf(listeners);
    }

    public RegistryAccess getRegistryAccess() {
        return registryAccess;
    }
}
