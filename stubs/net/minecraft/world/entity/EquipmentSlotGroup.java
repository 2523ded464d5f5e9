// Stand-in for Minecraft's EquipmentSlotGroup (the game can't be had here): which equipment slots a modifier applies in.
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.Predicate;

public enum EquipmentSlotGroup implements Predicate<EquipmentSlot> {
    MAINHAND(EnumSet.of(EquipmentSlot.MAINHAND)), FEET(EnumSet.of(EquipmentSlot.FEET)), LEGS(EnumSet.of(EquipmentSlot.LEGS)),
    CHEST(EnumSet.of(EquipmentSlot.CHEST)), HEAD(EnumSet.of(EquipmentSlot.HEAD)), BODY(EnumSet.of(EquipmentSlot.BODY));

    private final Set<EquipmentSlot> slots;

    EquipmentSlotGroup(Set<EquipmentSlot> slots) {
        this.slots = slots;
    }

    @Override
    public boolean test(EquipmentSlot slot) {
        return slots.contains(slot);
    }
}
