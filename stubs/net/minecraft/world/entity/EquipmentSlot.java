// Stand-in for Minecraft's EquipmentSlot (the game can't be had here): hands, the four armour slots (with their inventory index) and the body slot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(-1), OFFHAND(-1), FEET(0), LEGS(1), CHEST(2), HEAD(3), BODY(-1);

    private final int armorIndex;

    EquipmentSlot(int armorIndex) {
        this.armorIndex = armorIndex;
    }

    public int getIndex() {
        return armorIndex;
    }
}
