package com.lanranor.s202tweeks.enchant;

import com.bromax.bromaxbattle.api.BhbApi;
import com.bromax.bromaxbattle.api.BhbHitContext;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Enchantment effects ON the melee combat. Split out of ModEnchantments because it needs
 * BhbApi (Bromax Battle): keeping that reference out of the enchantment class keeps it free
 * of the dependency. Reads enchantment levels through ModEnchantments.level(..).
 */
public final class BhbEnchantEffects {
    private BhbEnchantEffects() {}

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        BhbHitContext hit = BhbApi.currentHit();
        // Damage with no current hit is left alone, and only server-side damage is scaled.
        if (hit == null || hit.attacker().level().isClientSide()) return;
        Level level = hit.attacker().level();
        float mult = 1f;

        // Crushing: a heavy blow (+15%/lv). Flurry: a light blow (+15%/lv).
        // Ambidexterity: the strike came from the OFFHAND (+10%/lv).
        switch (hit.kind()) {
            case HEAVY -> mult += 0.15f * ModEnchantments.level(level, hit.weapon(), ModEnchantments.CRUSHING);
            case LIGHT -> mult += 0.15f * ModEnchantments.level(level, hit.weapon(), ModEnchantments.FLURRY);
            default -> {}
        }
        if (hit.offhand()) mult += 0.10f * ModEnchantments.level(level, hit.weapon(), ModEnchantments.AMBIDEXTERITY);

        // When no enchantment applied, the event amount is not rewritten.
        if (mult != 1f) event.setAmount(event.getAmount() * mult);
    }

    /** Whether the runtime's {@code BhbApi} has {@code currentHit()}; any failure means no. */
    public static boolean available() {
        // Catching Throwable also turns a BhbApi class that cannot load into false, not only a
        // missing method.
        try {
            BhbApi.class.getMethod("currentHit");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
