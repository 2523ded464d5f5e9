package com.lanranor.s202tweeks.gear;

import com.bromax.bromaxextras.item.ExtrasWeapon;
import com.bromax.bromaxextras.tier.ModdedTier;
import com.bromax.bromaxmelees.weapon.WeaponCategory;
import com.lanranor.s202tweeks.registry.ModItems;

import net.minecraft.tags.BlockTags;

/**
 * The two weapon tiers for the Better Melee Mobs weapons, built via Extras' {@link ModdedTier}.
 *
 * <p><b>Sovereignsteel</b> — extra damage (x1.25) against magic mobs.
 * <p><b>Layered Brass</b> — double damage against Lycanites mobs.
 */
public final class BmmTiers {

    /**
     * The bonus scales the base damage only against magic mobs, e.g. 8 becomes 10.
     */
    static final ModdedTier SOVEREIGNSTEEL = new ModdedTier("sovereignsteel_", BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
            7200, 11.5f, 22, 15.2f, "s202tweeks", "sovereignsteel_ingot")
            .damageModifier((target, attacker, base) ->
                    GearBonuses.isMagicMob(target) ? base * 1.25f : base)
            .bonusLines(1);

    static final ModdedTier LAYERED_BRASS = new ModdedTier("layered_brass_", BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
            8000, 9.0f, 18, 12.8f, "s202tweeks", "layered_brass_ingot")
            .damageModifier((target, attacker, base) ->
                    GearBonuses.isLycanite(target) ? base * 2.0f : base)
            .bonusLines(1);

    /** Registers every {@link WeaponCategory} for both tiers. */
    public static void register() {
        for (ModdedTier tier : new ModdedTier[] {SOVEREIGNSTEEL, LAYERED_BRASS}) {
            for (WeaponCategory category : WeaponCategory.values()) {
                // The item id is the tier prefix plus the category id, so the prefix keeps its
                // trailing underscore. Every tier and category pair registers once, so the ids
                // must not collide.
                ModItems.ITEMS.register(tier.prefix() + category.id(),
                        () -> new ExtrasWeapon(category, tier));
            }
        }
    }

    private BmmTiers() {}
}
