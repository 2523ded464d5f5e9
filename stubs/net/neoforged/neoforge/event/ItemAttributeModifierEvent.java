// Stand-in for NeoForge's ItemAttributeModifierEvent (NeoForge can't be had here): posted by ItemStack.forEachModifier over the item's default modifiers.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.Event;

/**
 * Offers only adding modifiers; NeoForge's event also lets listeners replace, remove and clear
 * them.
 */
public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final List<ItemAttributeModifiers.Entry> entries;

    public ItemAttributeModifierEvent(ItemStack stack, ItemAttributeModifiers defaults) {
        this.stack = stack;
        this.entries = new ArrayList<>(defaults.modifiers());
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public boolean addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        for (var e : entries) if (e.attribute().is(attribute) && e.modifier().id().equals(modifier.id())) return false;
        return entries.add(new ItemAttributeModifiers.Entry(attribute, modifier, slot));
    }

    public ItemAttributeModifiers build() {
        return new ItemAttributeModifiers(List.copyOf(entries));
    }
}
