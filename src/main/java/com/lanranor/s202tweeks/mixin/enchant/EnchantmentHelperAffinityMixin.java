package com.lanranor.s202tweeks.mixin.enchant;

import com.lanranor.s202tweeks.enchant.Affinity;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tilts enchantment rolls built through vanilla {@code EnchantmentHelper} via {@link Affinity}. Apothic
 * Enchanting uses its own helper, handled separately in {@link ApothicAffinityMixin}.
 * <p>The returned list is handed to {@link Affinity} as is; the return value itself is not replaced.
 */
@Mixin(EnchantmentHelper.class)
public abstract class EnchantmentHelperAffinityMixin {

    /**
     * Captured parameters must match the target method's parameters in order, even though only
     * stack is used. A change to that signature stops the injection from applying.
     */
    @Inject(method = "getAvailableEnchantmentResults", at = @At("RETURN"))
    private static void s202tweeks$affinity(int level, ItemStack stack, Stream<Holder<Enchantment>> possible,
            CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
        // Affinity receives the very list the caller gets back, so anything it does to that list
        // is what the caller sees.
        Affinity.apply(cir.getReturnValue(), stack);
    }
}
