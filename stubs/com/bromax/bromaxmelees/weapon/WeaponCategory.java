// Stand-in for Bromax Melees' WeaponCategory (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxmelees.weapon;

import java.util.Locale;

public enum WeaponCategory {
    SHORTSWORD(1.8f, 0.95f), LONGSWORD(1.6f, 1.0f), BROADSWORD(1.4f, 1.05f), SABRE(1.8f, 0.95f), FALCHION(1.6f, 1.0f),
    RAPIER(2.2f, 0.9f), KATANA(1.7f, 1.0f), FLAMBERGE(1.2f, 1.1f), ZWEIHANDER(1.0f, 1.15f), GREATSWORD(1.0f, 1.15f),
    TWINBLADES(2.2f, 0.9f), EXECUTIONERS_SWORD(0.8f, 1.2f), DAGGER(2.6f, 0.85f), HUNTERS_KNIFE(2.4f, 0.85f),
    SAI(2.4f, 0.85f), SPEAR(1.4f, 1.0f), TRIDENT(1.2f, 1.05f), LANCE(1.0f, 1.1f), GLAIVE(1.2f, 1.05f),
    HALBERD(0.9f, 1.15f), MACE(1.3f, 1.05f), FLAIL(1.1f, 1.1f), HAMMER(1.2f, 1.05f), WARHAMMER(1.0f, 1.15f),
    GREATHAMMER(0.7f, 1.25f), HANDAXE(1.4f, 1.0f), CLEAVER(1.3f, 1.05f), BATTLEAXE(1.0f, 1.15f),
    LUMBERAXE(0.8f, 1.2f), SCYTHE(0.9f, 1.15f), SICKLE(2.0f, 0.9f), GAUNTLETS(2.8f, 0.8f), CLAW(2.6f, 0.85f),
    NUNCHAKU(2.4f, 0.85f), QUARTERSTAFF(1.6f, 0.95f), STAFF(1.2f, 0.95f), WHIP(1.0f, 1.0f);

    final WeaponProfile profile;

    WeaponCategory(float speed, float dpsModifier) {
        profile = new WeaponProfile(speed, dpsModifier);
    }

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }
}
