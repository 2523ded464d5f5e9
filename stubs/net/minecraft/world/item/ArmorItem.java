// Stand-in for Minecraft's ArmorItem (the game can't be had here): plain, only what the mod calls; modifiers come from the material.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public class ArmorItem extends Item {
    protected final Type type;
    protected final Holder<ArmorMaterial> material;
    private ItemAttributeModifiers modifiers;

    public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    @Override
    public int getEnchantmentValue() {
        return material.value().enchantmentValue();
    }

    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers() {
        if (modifiers == null) {
            ArmorMaterial m = material.value();
            ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + type.name);
            var b = ItemAttributeModifiers.builder()
                    .add(Attributes.ARMOR, new AttributeModifier(id, m.getDefense(type), AttributeModifier.Operation.ADD_VALUE), type.group)
                    .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, m.toughness(), AttributeModifier.Operation.ADD_VALUE), type.group);
            if (m.knockbackResistance() > 0)
                b.add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id, m.knockbackResistance(), AttributeModifier.Operation.ADD_VALUE), type.group);
            modifiers = b.build();
        }
        return modifiers;
    }

    public enum Type {
        HELMET(EquipmentSlotGroup.HEAD, 11, "helmet"),
        CHESTPLATE(EquipmentSlotGroup.CHEST, 16, "chestplate"),
        LEGGINGS(EquipmentSlotGroup.LEGS, 15, "leggings"),
        BOOTS(EquipmentSlotGroup.FEET, 13, "boots"),
        BODY(EquipmentSlotGroup.BODY, 16, "body");

        private final EquipmentSlotGroup group;
        private final int baseDurability;
        final String name;

        Type(EquipmentSlotGroup group, int baseDurability, String name) {
            this.group = group;
            this.baseDurability = baseDurability;
            this.name = name;
        }

        public int getDurability(int multiplier) {
            return baseDurability * multiplier;
        }
    }
}
