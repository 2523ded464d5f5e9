// Stand-in for Apothic Enchanting's ApothicEnchanting (the mod can't be had here): plain, only what the mod calls.
package dev.shadowsoffire.apothic_enchanting;

import dev.shadowsoffire.apothic_enchanting.table.EnchantmentTableStats;
import dev.shadowsoffire.apothic_enchanting.table.EnchantmentTableStats.Shelf;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

public final class ApothicEnchanting {
    public static final Holder<Attribute> MAX_ETERNA = Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, id("max_eterna"),
            new RangedAttribute("attribute.name.apothic_enchanting.max_eterna", 50, 0, 100));

    static {
        new EntityAttributeModificationEvent().add(EntityType.PLAYER, MAX_ETERNA);
        EnchantmentTableStats.SHELVES.put(Blocks.BOOKSHELF, new Shelf(1, 15, 0, 0, false));
        shelf("hellshelf", new Shelf(1.5f, 22.5f, 3, 0, false));
        shelf("pearl_endshelf", new Shelf(2.5f, 45, 5, 5, false));
        shelf("draconic_endshelf", new Shelf(5, 100, 10, 10, false));
        shelf("treasure_shelf", new Shelf(0, 0, 0, 0, true));
    }

    private ApothicEnchanting() {}

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("apothic_enchanting", path);
    }

    private static void shelf(String name, Shelf stats) {
        EnchantmentTableStats.SHELVES.put(Registry.register(BuiltInRegistries.BLOCK, id(name), new Block(BlockBehaviour.Properties.of())), stats);
    }

    public static EnchantmentInfo getEnchInfo(Holder<Enchantment> enchantment) {
        return new EnchantmentInfo(enchantment.value());
    }

    public record EnchantmentInfo(Enchantment enchantment) {
        /**
         * Returns the vanilla maximum level here, while Apothic Enchanting returns its own
         * configured level cap, which may differ from vanilla.
         */
        public int getMaxLevel() {
            return enchantment.getMaxLevel();
        }

        public int getMinPower(int level) {
            return enchantment.getMinCost(level);
        }
    }
}
