/*
 * Hooks the head of Enchantment's isSupportedItem and canEnchant so WeaponEnchantRules.decide can
 * settle the answer first. Setting a return value on the cancellable callback ends the call before
 * vanilla's body runs.
 */
package com.lanranor.s202tweeks.mixin.enchant;

import com.lanranor.s202tweeks.enchant.WeaponEnchantRules;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies {@link WeaponEnchantRules} ahead of vanilla's item checks: an ALLOW or DENY decision overrides the
 * result, anything else falls through to vanilla.
 */
@Mixin(Enchantment.class)
public abstract class EnchantmentMixin {

    @Inject(method = "isSupportedItem", at = @At("HEAD"), cancellable = true)
    private void s202tweeks$weaponRules(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object gives the mixin the Enchantment instance it is merged into. Any
        // decision other than ALLOW or DENY leaves the callback untouched, so vanilla's item lists
        // decide.
        switch (WeaponEnchantRules.decide((Enchantment) (Object) this, stack)) {
            case ALLOW -> cir.setReturnValue(true);
            case DENY -> cir.setReturnValue(false);
            default -> {
            }
        }
    }

    /**
     * Same rules for {@code canEnchant}.
     */
    @Inject(method = "canEnchant", at = @At("HEAD"), cancellable = true)
    private void s202tweeks$weaponRulesCanEnchant(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // This is kept identical to the isSupportedItem hook so both checks give the same answer
        // for the same enchantment and stack.
        switch (WeaponEnchantRules.decide((Enchantment) (Object) this, stack)) {
            case ALLOW -> cir.setReturnValue(true);
            case DENY -> cir.setReturnValue(false);
            default -> {
            }
        }
    }
}
