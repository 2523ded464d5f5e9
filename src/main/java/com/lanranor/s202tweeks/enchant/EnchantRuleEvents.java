package com.lanranor.s202tweeks.enchant;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

/**
 * Keeps the enchantment-to-registry-key cache honest across data reloads.
 * WeaponEnchantRules.keyOf() memoizes {@code Enchantment -> ResourceLocation} with no eviction,
 * so a reload that rebinds or drops an id would otherwise leave a stale entry. It is cleared here
 * whenever tags are updated.
 */
public final class EnchantRuleEvents {
    private EnchantRuleEvents() {}

    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        // Only the key cache is cleared here. The type cache and the rules stay until load() runs
        // again.
        WeaponEnchantRules.clearEnchantCache();
    }
}
