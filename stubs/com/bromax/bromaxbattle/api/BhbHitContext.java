// Stand-in for Bromax Battle's BhbHitContext (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxbattle.api;

import com.bromax.bromaxbattle.weapon.AttackDefinition;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record BhbHitContext(LivingEntity attacker, ItemStack weapon, AttackDefinition variant, LivingEntity target, boolean offhand) {
    public enum Kind { LIGHT, NORMAL, HEAVY }

    public Kind kind() {
        if (variant == null || variant.damageMultiplier() == 1f) return Kind.NORMAL;
        return variant.damageMultiplier() > 1f ? Kind.HEAVY : Kind.LIGHT;
    }
}
