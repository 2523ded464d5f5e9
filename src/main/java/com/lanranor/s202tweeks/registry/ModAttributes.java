/*
 * Registers two syncable numeric attributes, and onModifyAttributes, when run for the attribute
 * modification event, attaches both to the player entity type.
 */
package com.lanranor.s202tweeks.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/* Extra player attributes, synced to clients (setSyncable). */
public final class ModAttributes {

    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(Registries.ATTRIBUTE, "s202tweeks");

    /**
     * RangedAttribute takes the translation key, default 0, minimum 0 and maximum 1024, so a
     * computed value of 2000 is clamped to 1024 and a negative one to 0.
     */
    public static final DeferredHolder<Attribute, Attribute> HOLY_DAMAGE = ATTRIBUTES.register("holy_damage",
            () -> new RangedAttribute("attribute.name.s202tweeks.holy_damage", 0.0D, 0.0D, 1024.0D).setSyncable(true));

    public static final DeferredHolder<Attribute, Attribute> SHIELD_THORNS = ATTRIBUTES.register("shield_thorns",
            () -> new RangedAttribute("attribute.name.s202tweeks.shield_thorns", 0.0D, 0.0D, 1024.0D).setSyncable(true));

    /** Adds both attributes to players. */
    public static void onModifyAttributes(EntityAttributeModificationEvent event) {
        // Without these adds, players carry no instance of either attribute, so modifiers and
        // lookups for them have nothing to act on.
        event.add(EntityType.PLAYER, HOLY_DAMAGE);
        event.add(EntityType.PLAYER, SHIELD_THORNS);
    }

    private ModAttributes() {}
}
