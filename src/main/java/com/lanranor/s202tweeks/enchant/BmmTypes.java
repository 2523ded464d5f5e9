package com.lanranor.s202tweeks.enchant;

import com.bromax.bromaxmelees.weapon.IWeaponCategoryItem;

import java.util.Locale;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

/**
 * The Bromax_Melees bridge — the ONLY class here that imports Melees; it is called only behind
 * a ModList check. It supplies ONLY the weapon TYPE; the rules and affinities live in
 * weapon_enchants.json.
 */
final class BmmTypes {
    private BmmTypes() {}

    /** BMM weapon category, lower-cased, for an item that has one; null otherwise. */
    @Nullable
    static String typeOf(Item item) {
        // Locale.ROOT keeps the lower-cased name matching the JSON type keys whatever the system
        // locale is.
        if (item instanceof IWeaponCategoryItem w && w.getWeaponCategory() != null)
            return w.getWeaponCategory().name().toLowerCase(Locale.ROOT);
        return null;
    }
}
