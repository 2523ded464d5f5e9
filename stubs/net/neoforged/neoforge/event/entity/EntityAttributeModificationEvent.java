// Stand-in for NeoForge's EntityAttributeModificationEvent (NeoForge can't be had here): extra attributes per entity type, kept in ADDED.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    public static final Map<EntityType<?>, List<Holder<Attribute>>> ADDED = new ConcurrentHashMap<>();

    /**
     * Only records the pair in ADDED; NeoForge puts the attribute into the type's attribute
     * supplier builder.
     */
    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
        List<Holder<Attribute>> list = ADDED.computeIfAbsent(type, t -> new ArrayList<>());
        if (!list.contains(attribute)) list.add(attribute);
    }
}
