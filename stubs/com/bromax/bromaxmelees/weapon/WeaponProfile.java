// Stand-in for Bromax Melees' WeaponProfile (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxmelees.weapon;

public final class WeaponProfile {
    public final float speed;
    public final float dpsModifier;

    WeaponProfile(float speed, float dpsModifier) {
        this.speed = speed;
        this.dpsModifier = dpsModifier;
    }

    public static WeaponProfile get(WeaponCategory category) {
        return category.profile;
    }
}
