package com.lanranor.s202tweeks.mixin.enchant;

import com.lanranor.s202tweeks.enchant.Affinity;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Affinity for Apothic Enchanting, which builds its enchant roll pool through its own helper
 * ({@code ApothEnchantmentHelper.getAvailableEnchantmentResults}) rather than vanilla {@code EnchantmentHelper},
 * so the {@link EnchantmentHelperAffinityMixin} path never sees those rolls. Targeted by string under
 * {@code @Pseudo}, so it does nothing when Apothic Enchanting isn't installed.
 */
@Pseudo
@Mixin(targets = "dev.shadowsoffire.apothic_enchanting.table.ApothEnchantmentHelper", remap = false)
public abstract class ApothicAffinityMixin {

    /**
     * Runs at RETURN, so Affinity sees the finished roll pool. The return value is never replaced,
     * so Affinity can only change the outcome by altering the returned list in place.
     */
    @Inject(method = "getAvailableEnchantmentResults", at = @At("RETURN"), remap = false)
    private static void s202tweeks$affinity(int level, ItemStack stack, Stream<Holder<Enchantment>> possible,
            CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
        // Same call as the vanilla path, so both enchant pools are tilted by identical rules.
        Affinity.apply(cir.getReturnValue(), stack);
    }
}
