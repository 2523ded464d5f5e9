// Stand-in for Bromax Melees' IWeaponCategoryItem (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxmelees.weapon;

public interface IWeaponCategoryItem {
    WeaponCategory getWeaponCategory();
}
