// Stand-in for Minecraft's EnchantmentHelper (the game can't be had here): the table's roll pool is built for real; where the real helper computes an effect from enchantment effect components (damage, experience, attribute modifiers), this returns the input unchanged (no effect engine).
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public final class EnchantmentHelper {
    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int power, ItemStack stack, Stream<Holder<Enchantment>> possible) {
        List<EnchantmentInstance> out = new ArrayList<>();
        possible.filter(stack::isPrimaryItemFor).forEach(h -> {
            for (int l = h.value().getMaxLevel(); l >= h.value().getMinLevel(); l--) {
                if (h.value().getMinCost(l) <= power) {
                    out.add(new EnchantmentInstance(h, l));
                    break;
                }
            }
        });
        return out;
    }

    public static float modifyDamage(ServerLevel level, ItemStack tool, Entity target, DamageSource source, float damage) {
        return damage;
    }

    public static int processMobExperience(ServerLevel level, @Nullable Entity killer, Entity mob, int experience) {
        return experience;
    }

    public static void forEachModifier(ItemStack stack, EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
    }
}
