package com.lanranor.s202tweeks.enchant;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * Weapon-based enchantment affinity for enchanting / anvils. Weights the candidate POOL with a
 * per-type affinity so the effects you'd expect of that weapon type come up most often. Uses the
 * integer weights in weapon_enchants.json; filled in there, not here.
 */
public final class Affinity {
    private Affinity() {}

    /** Duplicate each candidate by (affinity - 1) extra times. Relative frequency = affinity. */
    public static void apply(List<EnchantmentInstance> candidates, ItemStack stack) {
        // An untyped stack leaves the list unchanged, because every affinity would be 1 anyway.
        if (candidates == null || candidates.isEmpty() || WeaponEnchantRules.typeOf(stack) == null) return;
        // The size is read once, so appended copies are not visited again. For example, [A, B]
        // with A at affinity 3 becomes [A, B, A, A].
        int n = candidates.size();
        for (int i = 0; i < n; i++) {
            EnchantmentInstance inst = candidates.get(i);
            int extra = WeaponEnchantRules.affinity(inst.enchantment, stack) - 1;
            for (int k = 0; k < extra; k++) candidates.add(inst); // extra == 0 when affinity == 1: no-op
        }
    }
}
