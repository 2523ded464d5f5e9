/*
 * Registers the codec of SetSpawnWeightBiomeModifier in the NeoForge biome modifier serializer
 * registry under set_spawn_weight, so biome modifier data whose type is
 * s202tweeks:set_spawn_weight decodes into that class.
 */
package com.lanranor.s202tweeks.registry;

import com.lanranor.s202tweeks.worldgen.SetSpawnWeightBiomeModifier;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModBiomeModifiers {

    public static final DeferredRegister<MapCodec<? extends BiomeModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, "s202tweeks");

    /**
     * The supplier returns the class's static CODEC rather than a new one.
     */
    public static final DeferredHolder<MapCodec<? extends BiomeModifier>, MapCodec<SetSpawnWeightBiomeModifier>> SET_SPAWN_WEIGHT =
            SERIALIZERS.register("set_spawn_weight", () -> SetSpawnWeightBiomeModifier.CODEC);

    private ModBiomeModifiers() {}
}
