// Stand-in for Enchanting Infuser's EnchantmentPowerHelper (the mod can't be had here): plain, only what the mod calls.
package fuzs.enchantinginfuser.util;

import java.util.Collection;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentPowerHelper {
    private EnchantmentPowerHelper() {}

    public static int getScaledPowerForLevel(Holder<Enchantment> enchantment, int level,
            Collection<Holder<Enchantment>> itemEnchantments, int powerLimit, int enchantmentValue) {
        int highest = 1;
        for (Holder<Enchantment> h : itemEnchantments) highest = Math.max(highest, h.value().getMinCost(h.value().getMaxLevel()));
        return Mth.clamp(Mth.ceil(enchantment.value().getMinCost(level) * powerLimit / (float) highest), 1, powerLimit);
    }
}
