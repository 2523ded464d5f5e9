/*
 * Registers a single harmful mob effect, kindled, with no behavior of its own beyond its category
 * and color.
 */
package com.lanranor.s202tweeks.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The Kindled status, a harmful effect. */
public final class ModEffects {

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "s202tweeks");

    /**
     * The empty anonymous subclass is needed because the MobEffect constructor is protected.
     */
    public static final DeferredHolder<MobEffect, MobEffect> KINDLED = MOB_EFFECTS.register("kindled",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFF6A1A) {});

    private ModEffects() {}
}
