// Stand-in for NeoForge's RegisterKeyMappingsEvent (NeoForge can't be had here): mod-bus event collecting key mappings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    public void register(KeyMapping mapping) {
        if (!MAPPINGS.contains(mapping)) MAPPINGS.add(mapping);
    }
}
