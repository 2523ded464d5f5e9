// Stand-in for Minecraft's ArmorMaterials (the game can't be had here): the vanilla materials of the stand-in's armour items.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

public final class ArmorMaterials {
    /**
     * Leather gets a single layer here, whereas Minecraft gives leather a dyeable base layer and
     * an overlay layer.
     */
    public static final Holder<ArmorMaterial> LEATHER = register("leather", 1, 3, 2, 1, 3, 15, SoundEvents.ARMOR_EQUIP_LEATHER, 0, 0, "leather");
    public static final Holder<ArmorMaterial> CHAIN = register("chainmail", 2, 5, 4, 1, 4, 12, SoundEvents.ARMOR_EQUIP_CHAIN, 0, 0, "iron_ingot");
    public static final Holder<ArmorMaterial> IRON = register("iron", 2, 6, 5, 2, 5, 9, SoundEvents.ARMOR_EQUIP_IRON, 0, 0, "iron_ingot");
    public static final Holder<ArmorMaterial> GOLD = register("gold", 2, 5, 3, 1, 7, 25, SoundEvents.ARMOR_EQUIP_GOLD, 0, 0, "gold_ingot");
    public static final Holder<ArmorMaterial> DIAMOND = register("diamond", 3, 8, 6, 3, 11, 10, SoundEvents.ARMOR_EQUIP_DIAMOND, 2, 0, "diamond");
    public static final Holder<ArmorMaterial> NETHERITE = register("netherite", 3, 8, 6, 3, 11, 15, SoundEvents.ARMOR_EQUIP_NETHERITE, 3, 0.1f, "netherite_ingot");

    private static Holder<ArmorMaterial> register(String name, int helmet, int chest, int legs, int boots, int body, int enchantment,
                                                  Holder<SoundEvent> sound, float toughness, float knockback, String repair) {
        EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        int[] values = {helmet, chest, legs, boots, body};
        for (ArmorItem.Type t : ArmorItem.Type.values()) defense.put(t, values[t.ordinal()]);
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL, id, new ArmorMaterial(defense, enchantment, sound,
                () -> Ingredient.of(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(repair))), List.of(new ArmorMaterial.Layer(id)), toughness, knockback));
    }
}
