// Stand-in for NeoForge's TagsUpdatedEvent (the loader can't be had here): plain, only what the mod calls.
package net.neoforged.neoforge.event;

import net.minecraft.core.RegistryAccess;
import net.neoforged.bus.api.Event;

public class TagsUpdatedEvent extends Event {
    public TagsUpdatedEvent(RegistryAccess registryAccess) {}
}
