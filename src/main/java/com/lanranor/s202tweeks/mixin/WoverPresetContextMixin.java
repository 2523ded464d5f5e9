package com.lanranor.s202tweeks.mixin;

import com.lanranor.s202tweeks.worldgen.TrimmedOverworld;
import com.mojang.logging.LogUtils;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces BetterX's world-preset overworld stem with the trimmed-biome version, so BetterX's world
 * presets use the slimmed overworld biome list.
 *
 * After the preset context is constructed, the stem is rebuilt from the trimmed biome source if one
 * can be created; otherwise BetterX's own stem is kept.
 */
@Pseudo
@Mixin(targets = "org.betterx.wover.preset.api.context.WorldPresetBootstrapContext", remap = false)
public abstract class WoverPresetContextMixin {

    private static final Logger S202$LOGGER = LogUtils.getLogger();

    /**
     * Shadowed names must match the fields in BetterX's class.
     */
    @Shadow(remap = false) @Final public HolderGetter<NoiseGeneratorSettings> noiseSettings;
    @Shadow(remap = false) @Final public HolderGetter<Biome> biomes;
    @Shadow(remap = false) @Final @Mutable public LevelStem overworldStem;

    @Shadow(remap = false)
    public abstract LevelStem makeNoiseBasedOverworld(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> noiseSettings);

    /**
     * At RETURN the constructor has already set biomes, noiseSettings and overworldStem.
     */
    @Inject(method = "<init>", at = @At("RETURN"), remap = false)
    private void s202tweeks$useTrimmedOverworld(CallbackInfo ci) {
        // An empty Optional leaves BetterX's stem in place.
        TrimmedOverworld.create(biomes).ifPresent(source -> {
            // Uses the vanilla overworld noise settings; getOrThrow throws if the getter lacks
            // them.
            overworldStem = makeNoiseBasedOverworld(source, noiseSettings.getOrThrow(NoiseGeneratorSettings.OVERWORLD));
            S202$LOGGER.info("[202Tweeks] BetterX world presets use the trimmed overworld biome list");
        });
    }
}
