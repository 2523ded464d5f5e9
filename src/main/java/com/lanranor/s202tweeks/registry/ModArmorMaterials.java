/*
 * Registers two armor materials in the s202tweeks namespace through a deferred register, so each
 * ArmorMaterial is built only when that register fires. Both entries share the helpers below:
 * defense builds the per-slot armor map and layers derives the worn texture location from the
 * material id. The repair ingredient sits in its own supplier, so the ModItems ingot holder is
 * resolved only when a repair is checked, not while materials are built.
 */
package com.lanranor.s202tweeks.registry;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom armor materials, each repaired with its own ingot. */
public final class ModArmorMaterials {

    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "s202tweeks");

    /**
     * After the defense map come enchantability 22, the equip sound, the repair ingredient, the
     * texture layers, toughness 3.0 and knockback resistance 0.2.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> SOVEREIGNSTEEL = ARMOR_MATERIALS.register("sovereignsteel",
            () -> new ArmorMaterial(defense(5, 10, 8, 5, 14), 22, SoundEvents.ARMOR_EQUIP_NETHERITE,
                    () -> Ingredient.of(ModItems.SOVEREIGNSTEEL_INGOT.get()), layers("sovereignsteel"), 3.0F, 0.2F));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> LAYERED_BRASS = ARMOR_MATERIALS.register("layered_brass",
            () -> new ArmorMaterial(defense(3, 8, 6, 3, 11), 18, SoundEvents.ARMOR_EQUIP_GOLD,
                    () -> Ingredient.of(ModItems.LAYERED_BRASS_INGOT.get()), layers("layered_brass"), 3.0F, 0.1F));

    private static EnumMap<ArmorItem.Type, Integer> defense(int helmet, int chest, int legs, int boots, int body) {
        return Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
            map.put(ArmorItem.Type.HELMET, helmet);
            map.put(ArmorItem.Type.CHESTPLATE, chest);
            map.put(ArmorItem.Type.LEGGINGS, legs);
            map.put(ArmorItem.Type.BOOTS, boots);
            map.put(ArmorItem.Type.BODY, body);
        });
    }

    /**
     * The layer id reuses the material name, so layers("layered_brass") points at
     * s202tweeks:layered_brass.
     */
    private static List<ArmorMaterial.Layer> layers(String name) {
        return List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("s202tweeks", name)));
    }

    private ModArmorMaterials() {}
}
