/*
 * Registers all of the mod's items on one deferred item register: two ingots, a four-piece armor
 * set for each of the two materials in ModArmorMaterials, and one ring per Race value. Armor goes
 * through the armor helper, which builds S202ArmorItem with durability scaled by slot and a set
 * name. Rings are built in a loop and kept in an EnumMap so callers can look one up by race.
 */
package com.lanranor.s202tweeks.registry;

import com.lanranor.s202tweeks.gear.S202ArmorItem;
import com.lanranor.s202tweeks.race.Race;
import com.lanranor.s202tweeks.race.RaceRingItem;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    /**
     * This is declared first because the static initializers below, raceRings included, call ITEMS
     * while the class initializes; placed lower, it would still be null then.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("s202tweeks");

    public static final DeferredItem<Item> SOVEREIGNSTEEL_INGOT = ITEMS.registerSimpleItem("sovereignsteel_ingot");

    public static final DeferredItem<ArmorItem> SOVEREIGNSTEEL_HELMET =
            armor("sovereignsteel_helmet", ModArmorMaterials.SOVEREIGNSTEEL, ArmorItem.Type.HELMET, 40, "sovereignsteel");
    public static final DeferredItem<ArmorItem> SOVEREIGNSTEEL_CHESTPLATE =
            armor("sovereignsteel_chestplate", ModArmorMaterials.SOVEREIGNSTEEL, ArmorItem.Type.CHESTPLATE, 40, "sovereignsteel");
    public static final DeferredItem<ArmorItem> SOVEREIGNSTEEL_LEGGINGS =
            armor("sovereignsteel_leggings", ModArmorMaterials.SOVEREIGNSTEEL, ArmorItem.Type.LEGGINGS, 40, "sovereignsteel");
    public static final DeferredItem<ArmorItem> SOVEREIGNSTEEL_BOOTS =
            armor("sovereignsteel_boots", ModArmorMaterials.SOVEREIGNSTEEL, ArmorItem.Type.BOOTS, 40, "sovereignsteel");

    public static final DeferredItem<Item> LAYERED_BRASS_INGOT = ITEMS.registerSimpleItem("layered_brass_ingot");

    // Layered Brass: less protective and slightly less durable than Sovereignsteel.
    public static final DeferredItem<ArmorItem> LAYERED_BRASS_HELMET =
            armor("layered_brass_helmet", ModArmorMaterials.LAYERED_BRASS, ArmorItem.Type.HELMET, 37, "layered_brass");
    public static final DeferredItem<ArmorItem> LAYERED_BRASS_CHESTPLATE =
            armor("layered_brass_chestplate", ModArmorMaterials.LAYERED_BRASS, ArmorItem.Type.CHESTPLATE, 37, "layered_brass");
    public static final DeferredItem<ArmorItem> LAYERED_BRASS_LEGGINGS =
            armor("layered_brass_leggings", ModArmorMaterials.LAYERED_BRASS, ArmorItem.Type.LEGGINGS, 37, "layered_brass");
    public static final DeferredItem<ArmorItem> LAYERED_BRASS_BOOTS =
            armor("layered_brass_boots", ModArmorMaterials.LAYERED_BRASS, ArmorItem.Type.BOOTS, 37, "layered_brass");

    /** One ring per race. */
    public static final Map<Race, DeferredItem<RaceRingItem>> RACE_RINGS = raceRings();

    private static Map<Race, DeferredItem<RaceRingItem>> raceRings() {
        EnumMap<Race, DeferredItem<RaceRingItem>> map = new EnumMap<>(Race.class);
        for (Race race : Race.values()) {
            // Each id is race_ring_ plus the race's id field, and the lambda captures the loop
            // variable, so each supplier builds a ring for its own race.
            map.put(race, ITEMS.register("race_ring_" + race.id, () -> new RaceRingItem(race)));
        }
        return map;
    }

    /**
     * Durability is the vanilla per-slot base times the multiplier: a helmet base of 11 gives 11
     * times 40 = 440 for sovereignsteel and 11 times 37 = 407 for layered brass. fireResistant
     * keeps the dropped item from burning in fire or lava, and the set string is passed to
     * S202ArmorItem unchanged.
     */
    private static DeferredItem<ArmorItem> armor(String id, Holder<ArmorMaterial> material,
            ArmorItem.Type type, int durabilityMultiplier, String set) {
        return ITEMS.register(id, () -> new S202ArmorItem(material, type,
                new Item.Properties().durability(type.getDurability(durabilityMultiplier)).fireResistant(), set));
    }

    private ModItems() {}
}
