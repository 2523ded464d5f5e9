// Stand-in for Enhanced Celestials' EnhancedCelestialsRegistry (the mod can't be had here): plain, only what the mod calls.
package dev.corgitaco.enhancedcelestials2core.api;

import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarEvent;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class EnhancedCelestialsRegistry {
    public static final ResourceKey<Registry<LunarEvent>> LUNAR_EVENT_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("enhancedcelestials", "lunar/event"));

    static {
        RegistryAccess.registerDataRegistry(LUNAR_EVENT_KEY, LunarEvent.CODEC);
    }

    private EnhancedCelestialsRegistry() {}
}
