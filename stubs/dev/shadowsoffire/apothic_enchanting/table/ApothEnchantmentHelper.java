// Stand-in for Apothic Enchanting's ApothEnchantmentHelper (the mod can't be had here): plain, only what the mod calls.
package dev.shadowsoffire.apothic_enchanting.table;

import dev.shadowsoffire.apothic_enchanting.ApothicEnchanting;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public final class ApothEnchantmentHelper {
    private ApothEnchantmentHelper() {}

    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int power, ItemStack stack, Stream<Holder<Enchantment>> possible) {
        List<EnchantmentInstance> results = new ArrayList<>();
        possible.filter(stack::isPrimaryItemFor).forEach(h -> {
            ApothicEnchanting.EnchantmentInfo info = ApothicEnchanting.getEnchInfo(h);
            for (int level = info.getMaxLevel(); level > 0; level--) {
                if (info.getMinPower(level) <= power) {
                    results.add(new EnchantmentInstance(h, level));
                    break;
                }
            }
        });
        return results;
    }
}
