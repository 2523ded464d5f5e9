// Stand-in for NeoForge's AddPackFindersEvent (NeoForge can't be had here): built-in packs offered for one pack type.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    private final PackType packType;
    private final List<Found> found = new ArrayList<>();

    public AddPackFindersEvent(PackType packType) {
        this.packType = packType;
    }

    public record Found(String id, String path) {
    }

    public PackType getPackType() {
        return packType;
    }

    public List<Found> found() {
        return found;
    }

    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packName, PackSource packSource,
            boolean alwaysActive, Pack.Position packPosition) {
        // Only records the location; the name, source, always-active flag and position, which
        // NeoForge uses to build the pack, are ignored.
        if (packType == this.packType) found.add(new Found(packLocation.toString(), packLocation.getPath()));
    }
}
