// Stand-in for Minecraft's AttributeMap (the game can't be had here): an entity's attribute instances, made on first use for the attributes its type supports.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();
    private final Map<Holder<Attribute>, Double> defaults;
    private final EntityType<?> type;

    public AttributeMap(Map<Holder<Attribute>, Double> defaults, EntityType<?> type) {
        this.defaults = defaults;
        this.type = type;
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        Attribute a = attribute.value();
        AttributeInstance inst = instances.get(a);
        if (inst != null) return inst;
        Double base = null;
        for (var e : defaults.entrySet()) if (e.getKey().value() == a) base = e.getValue();
        for (Holder<Attribute> h : EntityAttributeModificationEvent.ADDED.getOrDefault(type, List.of()))
            if (base == null && h.value() == a) base = a.getDefaultValue();
        if (base == null) return null;
        inst = new AttributeInstance(attribute, base);
        instances.put(a, inst);
        return inst;
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance inst = getInstance(attribute);
        // An attribute the entity type does not have gives its default value here, where
        // Minecraft's AttributeMap.getValue throws IllegalArgumentException.
        return inst == null ? attribute.value().getDefaultValue() : inst.getValue();
    }
}
