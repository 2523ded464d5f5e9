// Stand-in for NeoForge's NeoForgeMod (NeoForge can't be had here): NeoForge's own attributes, registered on first use.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public final class NeoForgeMod {
    /**
     * Registered straight into the built-in registry when this class loads, not through NeoForge's
     * deferred registration.
     */
    public static final Holder<Attribute> SWIM_SPEED = attribute("swim_speed", 1.0D, 0.0D, 1024.0D);
    public static final Holder<Attribute> CREATIVE_FLIGHT = attribute("creative_flight", 0.0D, 0.0D, 1.0D);

    private static Holder<Attribute> attribute(String name, double base, double min, double max) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.fromNamespaceAndPath("neoforge", name),
                new RangedAttribute("neoforge." + name, base, min, max));
    }

    private NeoForgeMod() {}
}
