// Stand-in for Wover's WorldPresetBootstrapContext (the mod can't be had here): plain, only what the mod's mixin reaches.
package org.betterx.wover.preset.api.context;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

public class WorldPresetBootstrapContext {
    public final HolderGetter<NoiseGeneratorSettings> noiseSettings;
    public final HolderGetter<Biome> biomes;
    public final LevelStem overworldStem;
    private final Holder<DimensionType> overworldType;

    public WorldPresetBootstrapContext(HolderLookup.Provider registries, BiomeSource vanillaOverworldBiomes) {
        noiseSettings = registries.lookupOrThrow(Registries.NOISE_SETTINGS);
        biomes = registries.lookupOrThrow(Registries.BIOME);
        overworldType = registries.lookupOrThrow(Registries.DIMENSION_TYPE)
                .getOrThrow(ResourceKey.create(Registries.DIMENSION_TYPE, ResourceLocation.withDefaultNamespace("overworld")));
        overworldStem = makeNoiseBasedOverworld(vanillaOverworldBiomes, noiseSettings.getOrThrow(NoiseGeneratorSettings.OVERWORLD));
    }

    public LevelStem makeNoiseBasedOverworld(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> noiseSettings) {
        return new LevelStem(overworldType, new NoiseBasedChunkGenerator(biomeSource, noiseSettings));
    }
}
