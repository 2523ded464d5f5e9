/*
 * Rewrites the weight, and optionally the group counts, of chosen entity types' spawn entries in
 * chosen biomes, leaving every other entry as it was. CODEC builds the record from json, and
 * modify then edits each mob category's spawner list in place during the MODIFY phase.
 */
package com.lanranor.s202tweeks.worldgen;

import com.lanranor.s202tweeks.registry.ModBiomeModifiers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

/**
 * Sets the spawn weight of the named entity types in the named biomes, and nothing
 * else in those biomes. Json fields:
 *
 * <pre>
 * { "biomes": ...,
 *   "entity_types": ...,
 *   "weight": 9,
 *   "min_count": 6,
 *   "max_count": 8 }
 * </pre>
 *
 * min/max count, when given, replace the entry's own; max is never below min.
 */
public record SetSpawnWeightBiomeModifier(
        HolderSet<Biome> biomes,
        HolderSet<EntityType<?>> entityTypes,
        int weight,
        Optional<Integer> minCount,
        Optional<Integer> maxCount
) implements BiomeModifier {

    /**
     * The codec rejects any weight or count below 1. An absent min_count or max_count stays empty,
     * so the entry keeps its own value.
     */
    public static final MapCodec<SetSpawnWeightBiomeModifier> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Biome.LIST_CODEC.fieldOf("biomes").forGetter(SetSpawnWeightBiomeModifier::biomes),
            RegistryCodecs.homogeneousList(Registries.ENTITY_TYPE).fieldOf("entity_types").forGetter(SetSpawnWeightBiomeModifier::entityTypes),
            Codec.intRange(1, Integer.MAX_VALUE).fieldOf("weight").forGetter(SetSpawnWeightBiomeModifier::weight),
            Codec.intRange(1, Integer.MAX_VALUE).optionalFieldOf("min_count").forGetter(SetSpawnWeightBiomeModifier::minCount),
            Codec.intRange(1, Integer.MAX_VALUE).optionalFieldOf("max_count").forGetter(SetSpawnWeightBiomeModifier::maxCount)
    ).apply(i, SetSpawnWeightBiomeModifier::new));

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // The modifier does nothing in any other phase and skips biomes outside the set.
        if (phase != Phase.MODIFY || !biomes.contains(biome)) return;

        // Every category is scanned, so a matching type is rewritten wherever it is listed.
        for (MobCategory category : MobCategory.values()) {
            List<MobSpawnSettings.SpawnerData> spawns = builder.getMobSpawnSettings().getSpawner(category);
            // replaceAll edits the builder's list in place and keeps its order and length.
            spawns.replaceAll(data -> {
                // Matching entries get the configured weight; unmatched ones are returned
                // untouched.
                if (!entityTypes.contains(BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(data.type))) return data;
                int min = minCount.orElse(data.minCount);
                // Max is raised to min when needed. With min_count 6, no max_count and an entry
                // max of 4, the count range becomes 6 to 6.
                int max = Math.max(min, maxCount.orElse(data.maxCount));
                return new MobSpawnSettings.SpawnerData(data.type, weight, min, max);
            });
        }
    }

    @Override
    public MapCodec<? extends BiomeModifier> codec() {
        // The codec comes from the mod's biome modifier registry entry.
        return ModBiomeModifiers.SET_SPAWN_WEIGHT.get();
    }
}
