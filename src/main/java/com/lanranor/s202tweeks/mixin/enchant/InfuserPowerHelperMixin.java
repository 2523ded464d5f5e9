/*
 * While InfuserApothic is active, the infuser's power-per-level scaling is cancelled at its head
 * and InfuserApothic.requiredPower is returned instead. Otherwise the infuser's own computation
 * runs unchanged.
 */
package com.lanranor.s202tweeks.mixin.enchant;

import com.lanranor.s202tweeks.compat.InfuserApothic;

import java.util.Collection;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While {@link InfuserApothic#active()} holds, the power required for an enchantment level comes from
 * {@link InfuserApothic#requiredPower} instead of the infuser's own scaling.
 */
@Pseudo
@Mixin(targets = "fuzs.enchantinginfuser.util.EnchantmentPowerHelper", remap = false)
public abstract class InfuserPowerHelperMixin {

    @Inject(method = "getScaledPowerForLevel", at = @At("HEAD"), cancellable = true)
    private static void s202tweeks$apothicPower(Holder<Enchantment> enchantment, int level,
            Collection<Holder<Enchantment>> itemEnchantments, int powerLimit, int enchantmentValue,
            CallbackInfoReturnable<Integer> cir) {
        if (InfuserApothic.active()) {
            // The argument order differs from the target's: enchantmentValue goes before
            // powerLimit, and itemEnchantments is not passed on at all.
            cir.setReturnValue(InfuserApothic.requiredPower(enchantment, level, enchantmentValue, powerLimit));
        }
    }
}
