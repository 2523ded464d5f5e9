// Stand-in for Minecraft's Items (the game can't be had here): the vanilla items the mod and its data name, registered into BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final Item MACE = register("mace", new Item(new Item.Properties().durability(500).rarity(Rarity.EPIC).attributes(SwordItem.attributes(5, -3.4f))));
    public static final Item IRON_SWORD, IRON_AXE, DIAMOND_SWORD, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS;

    static {
        // These are all plain items in this stub, so bread, apple and cooked beef have no food
        // properties and torch is not a block item, unlike Minecraft, where the food can be eaten
        // and the torch placed.
        for (String id : new String[] {"stick", "leather", "iron_ingot", "gold_ingot", "diamond", "netherite_ingot", "bread",
                "apple", "cooked_beef", "arrow", "torch"}) register(id, new Item(new Item.Properties()));
        String[] names = {"wooden", "stone", "iron", "diamond", "golden", "netherite"};
        float[][] axe = {{6, -3.2f}, {7, -3.2f}, {6, -3.1f}, {5, -3}, {6, -3}, {5, -3}}, hoe = {{0, -3}, {-1, -2}, {-2, -1}, {-3, 0}, {0, -3}, {-4, 0}};
        for (Tiers t : Tiers.values()) {
            String n = names[t.ordinal()];
            Item.Properties p = new Item.Properties().attributes(SwordItem.createAttributes(t, 3, -2.4f));
            register(n + "_sword", new SwordItem(t, t == Tiers.NETHERITE ? p.fireResistant() : p));
            tool(n + "_shovel", t, 1.5f, -3);
            tool(n + "_pickaxe", t, 1, -2.8f);
            tool(n + "_axe", t, axe[t.ordinal()][0], axe[t.ordinal()][1]);
            tool(n + "_hoe", t, hoe[t.ordinal()][0], hoe[t.ordinal()][1]);
        }
        String[] armor = {"leather", "chainmail", "iron", "golden", "diamond", "netherite"};
        int[] durability = {5, 15, 15, 7, 33, 37};
        List<Holder<ArmorMaterial>> materials = List.of(ArmorMaterials.LEATHER, ArmorMaterials.CHAIN, ArmorMaterials.IRON,
                ArmorMaterials.GOLD, ArmorMaterials.DIAMOND, ArmorMaterials.NETHERITE);
        for (int i = 0; i < armor.length; i++) {
            for (ArmorItem.Type type : new ArmorItem.Type[] {ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS}) {
                Item.Properties p = new Item.Properties().durability(type.getDurability(durability[i]));
                register(armor[i] + "_" + type.name, new ArmorItem(materials.get(i), type, i == 5 ? p.fireResistant() : p));
            }
        }
        register("shears", new Item(new Item.Properties().durability(238)));
        register("fishing_rod", new Item(new Item.Properties().durability(64)));
        register("bow", new Item(new Item.Properties().durability(384)));
        register("crossbow", new Item(new Item.Properties().durability(465)));
        register("shield", new Item(new Item.Properties().durability(336)));
        register("trident", new Item(new Item.Properties().durability(250).rarity(Rarity.EPIC).attributes(SwordItem.attributes(8, -2.9f))));
        IRON_SWORD = get("iron_sword");
        IRON_AXE = get("iron_axe");
        DIAMOND_SWORD = get("diamond_sword");
        DIAMOND_CHESTPLATE = get("diamond_chestplate");
        DIAMOND_LEGGINGS = get("diamond_leggings");
    }

    private static Item get(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(id));
    }

    private static <T extends Item> T register(String id, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }

    private static void tool(String id, Tiers tier, float damage, float speed) {
        Item.Properties p = new Item.Properties().attributes(SwordItem.createAttributes(tier, damage, speed));
        // Shovels, pickaxes, axes and hoes all become a plain TieredItem here, unlike Minecraft,
        // which gives each its own item class with its mining and right-click behaviour.
        register(id, new TieredItem(tier, tier == Tiers.NETHERITE ? p.fireResistant() : p));
    }
}
