// Stand-in for Bromax Battle's BromaxBattle (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxbattle;

import com.bromax.bromaxbattle.overpower.combat.OverpowerManager;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.common.NeoForge;

public final class BromaxBattle {
    public static final Holder<MobEffect> STAGGERED = Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT,
            ResourceLocation.fromNamespaceAndPath("bromax_battle", "staggered"), new MobEffect(MobEffectCategory.HARMFUL, 0x8A8A8A) {});

    static {
        NeoForge.EVENT_BUS.addListener(OverpowerManager::onDamage);
    }

    private BromaxBattle() {}
}
